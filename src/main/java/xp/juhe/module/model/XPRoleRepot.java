/*
 * Reports a role event to the server and relays the outcome to XPSDK as REPORT_SUCCESS or
 * REPORT_FAIL. The event type picks the endpoint, and a single XPRoleReportHttp is created on
 * first use and reused.
 */
package xp.juhe.module.model;

import org.json.JSONObject;

import xp.juhe.base.bean.XPBean;
import xp.juhe.base.callback.XPChannelCallback;
import xp.juhe.base.info.XPRequestInfo;
import xp.juhe.base.info.XPRoleInfo;
import xp.juhe.base.util.XPUtil;
import xp.juhe.module.XPSDK;
import xp.juhe.module.http.XPRoleReportHttp;

public class XPRoleRepot {

    private static volatile XPRoleRepot sInst = null;
    private XPRoleReportHttp reportHttp;

    public static XPRoleRepot getsInst() {
        if (sInst == null) {
            synchronized (XPRoleRepot.class) {
                if (sInst == null) {
                    sInst = new XPRoleRepot();
                }
            }
        }
        return sInst;
    }

    public void reportRoleData(XPRoleInfo xpRoleInfo) {
        String url;
        // role_login and role_register have their own endpoints; every other type, including
        // unknown ones, goes to /api/role/event. A null event type throws here.
        if (xpRoleInfo.getEventType().equals("role_login")) {
            url = XPBean.server_url + "/api/role/login";
        } else if (xpRoleInfo.getEventType().equals("role_register")) {
            url = XPBean.server_url + "/api/role/reg";
        } else {
            url = XPBean.server_url + "/api/role/event";
        }
        // XPRoleReportHttp has no fields, so reusing it carries no state from one report to the
        // next.
        if (reportHttp == null) {
            reportHttp = new XPRoleReportHttp();
        }
        reportHttp.sendGet(url, XPRequestInfo.pushEventData(xpRoleInfo), new XPChannelCallback() {
            @Override
            public void result(String flag, JSONObject jsonObject) {
                XPUtil.xpLog("XP_SDK", "XPRoleRepot role report result ====>>>>flag=" + flag + ";json=" + jsonObject);
                if (flag.equals("HTTP_REQUEST_SUCCESS")) {
                    XPSDK.getsInst().returnData("REPORT_SUCCESS", jsonObject);
                } else {
                    XPSDK.getsInst().returnData("REPORT_FAIL", jsonObject);
                }
            }
        });
    }
}
