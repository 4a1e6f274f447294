/*
 * Creates a server-side order for a payment. createOrder GETs /api/pay/create with the XPPayInfo
 * fields. On success it forwards trade_no, sdk_info and params to XPSDK.channelPay in a Bundle,
 * with trade_no renamed to jh_trade_no. A server or network failure is passed on as PAY_FAIL.
 */
package xp.juhe.module.model;

import android.os.Bundle;

import org.json.JSONObject;

import xp.juhe.base.bean.XPBean;
import xp.juhe.base.callback.XPChannelCallback;
import xp.juhe.base.info.XPPayInfo;
import xp.juhe.base.info.XPRequestInfo;
import xp.juhe.base.util.XPUtil;
import xp.juhe.module.XPSDK;
import xp.juhe.module.http.XPHttp;

public class XPPayMoel {

    private static volatile XPPayMoel sInst = null;

    public static XPPayMoel getsInst() {
        if (sInst == null) {
            synchronized (XPPayMoel.class) {
                if (sInst == null) {
                    sInst = new XPPayMoel();
                }
            }
        }
        return sInst;
    }

    public void createOrder(XPPayInfo xpPayInfo) {
        XPHttp xpHttp = new XPHttp();
        xpHttp.sendGet(XPBean.server_url + "/api/pay/create", XPRequestInfo.pay(xpPayInfo), new XPChannelCallback() {
            @Override
            public void result(String flag, JSONObject jsonObject) {
                XPUtil.xpLog("XP_SDK", "XPPayMoel create order result===>>>" + jsonObject);
                if (flag.equals("HTTP_REQUEST_SUCCESS")) {
                    try {
                        Bundle bundle = new Bundle();
                        // data arrives from XPHttp as JSON text and is parsed again here.
                        JSONObject dataJsonObject = new JSONObject(jsonObject.getString("data"));
                        bundle.putString("jh_trade_no", dataJsonObject.getString("trade_no"));
                        bundle.putString("sdk_info", dataJsonObject.getString("sdk_info"));
                        bundle.putString("params", dataJsonObject.getString("params"));
                        XPSDK.getsInst().channelPay(bundle);
                    } catch (Exception e) {
                        XPUtil.xpLog("XP_SDK", "XPPayMoel 解析订单信息错误===>>>" + e.toString());
                    }
                } else {
                    XPSDK.getsInst().returnData("PAY_FAIL", jsonObject);
                }
            }
        });
    }
}
