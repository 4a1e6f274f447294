/*
 * Sends a one-time activation report. activate checks a locally stored flag and, unless it is "1",
 * GETs /api/user/firstup, storing "1" only when the server answers with code 0. A failed request
 * leaves the flag unset, so the next activate call sends it again.
 */
package xp.juhe.module.model;

import android.content.Context;

import org.json.JSONObject;

import xp.juhe.base.bean.XPBean;
import xp.juhe.base.callback.XPChannelCallback;
import xp.juhe.base.info.XPRequestInfo;
import xp.juhe.base.util.XPUtil;
import xp.juhe.module.http.XPHttp;

public class XPActivate {

    private static volatile XPActivate sInst = null;
    private Context mContext;

    public static XPActivate getsInst() {
        if (sInst == null) {
            synchronized (XPActivate.class) {
                if (sInst == null) {
                    sInst = new XPActivate();
                }
            }
        }
        return sInst;
    }

    public void activate(Context context) {
        mContext = context;
        String isActivation = XPUtil.checkLocalData(context, "ACTIVATION", "is_activation");
        // isActivation is dereferenced directly, so checkLocalData has to return a non-null string
        // even when nothing is stored yet.
        if (!isActivation.equals("1")) {
            XPHttp xpHttp = new XPHttp();
            xpHttp.sendGet(XPBean.server_url + "/api/user/firstup", XPRequestInfo.activate(), new XPChannelCallback() {
                @Override
                public void result(String flag, JSONObject jsonObject) {
                    if (flag.equals("HTTP_REQUEST_SUCCESS")) {
                        XPUtil.setLocalData(mContext, "ACTIVATION", "is_activation", "1");
                    }
                }
            });
        }
    }
}
