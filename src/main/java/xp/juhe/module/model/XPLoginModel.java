/*
 * Turns a channel login result into a server login. jhLogin reads the channel's data JSON, maps
 * its fields into a Bundle for XPRequestInfo.getLoginData and GETs /api/user/login. On success it
 * stores the user id in XPBean.currnentUserId. When open_toufang is "1" it also reports
 * registration and login to XPTouFangModel. It then hands LOGIN_SUCCESS to XPSDK and checks
 * pending orders. Otherwise it passes LOGIN_FAIL on.
 */
package xp.juhe.module.model;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import xp.juhe.base.bean.XPBean;
import xp.juhe.base.callback.XPChannelCallback;
import xp.juhe.base.info.XPRequestInfo;
import xp.juhe.base.util.XPUtil;
import xp.juhe.module.XPSDK;
import xp.juhe.module.http.XPHttp;

public class XPLoginModel {

    private static volatile XPLoginModel sInst = null;
    private Context mContext;

    public static XPLoginModel getsInst() {
        if (sInst == null) {
            synchronized (XPLoginModel.class) {
                if (sInst == null) {
                    sInst = new XPLoginModel();
                }
            }
        }
        return sInst;
    }

    public void jhLogin(JSONObject loginJson) {
        try {
            // loginJson.data is JSON text with required token and user_id. If either is missing,
            // the outer catch only logs, and neither LOGIN_SUCCESS nor LOGIN_FAIL is sent.
            JSONObject jsonObject = new JSONObject(loginJson.getString("data"));
            Bundle bundle = new Bundle();
            bundle.putString("access_token", jsonObject.getString("token"));
            bundle.putString("openid", jsonObject.getString("user_id"));
            bundle.putString("nick_name", jsonObject.optString("nickname", ""));
            bundle.putString("head_url", jsonObject.optString("headurl", ""));
            bundle.putString("extend_1", jsonObject.optString("extend_1", ""));
            bundle.putString("extend_2", jsonObject.optString("extend_2", ""));
            bundle.putString("extend_3", jsonObject.optString("extend_3", ""));
            // A missing "time" becomes "-1", and the request then keeps its own time.
            bundle.putString("time", String.valueOf(jsonObject.optInt("time", -1)));
            XPHttp xpHttp = new XPHttp();
            xpHttp.sendGet(XPBean.server_url + "/api/user/login", XPRequestInfo.getLoginData(bundle), new XPChannelCallback() {
                @Override
                public void result(String flag, JSONObject jsonObject) {
                    XPUtil.xpLog("XP_SDK", "XPLoginModule login result===>>>" + flag + ";loginJson ===>>>" + jsonObject);
                    if (flag.equals("HTTP_REQUEST_SUCCESS")) {
                        try {
                            JSONObject dataJsonObject = new JSONObject(jsonObject.getString("data"));
                            // is_reg defaults to 0, so a reply without it counts as an existing
                            // user and only tfLogin is sent.
                            int isReg = dataJsonObject.optInt("is_reg", 0);
                            int userId = dataJsonObject.getInt("user_id");
                            XPBean.currnentUserId = userId;
                            if (XPBean.open_toufang.equals("1")) {
                                if (isReg == 1) {
                                    XPTouFangModel.getsInst().tfRegister(userId);
                                }
                                XPTouFangModel.getsInst().tfLogin(userId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The order check runs after LOGIN_SUCCESS is delivered and reads the user
                        // id stored above.
                        XPSDK.getsInst().returnData("LOGIN_SUCCESS", jsonObject);
                        if (XPBean.open_toufang.equals("1")) {
                            XPTouFangModel.getsInst().checkOrderState();
                        }
                    } else {
                        XPSDK.getsInst().returnData("LOGIN_FAIL", jsonObject);
                    }
                }
            });
        } catch (Exception e) {
            XPUtil.xpLog("XP_SDK", "XPLoginModule login error====>>>>" + e.toString());
        }
    }
}
