/*
 * Bridges to an optional TouFang module reached only through reflection. Each tf method loads
 * xp.toufang.module.XPTFModule, or xp.toufang.sdk.XPTouFang for the channel, makes a fresh
 * instance with its no-argument constructor and invokes one named method. When the class or method
 * is absent, the exception is caught and logged, so the SDK keeps running without that module.
 * checkOrderState is the one network step. It fetches orders for XPBean.currnentUserId, so it
 * follows login setting that id, and tfPay forwards each order as a purchase event.
 */
package xp.juhe.module.model;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xp.juhe.base.bean.XPBean;
import xp.juhe.base.callback.XPChannelCallback;
import xp.juhe.base.info.XPRequestInfo;
import xp.juhe.base.util.XPUtil;
import xp.juhe.module.http.XPHttp;

public class XPTouFangModel {

    private static volatile XPTouFangModel sInst = null;

    public static XPTouFangModel getsInst() {
        if (sInst == null) {
            synchronized (XPTouFangModel.class) {
                if (sInst == null) {
                    sInst = new XPTouFangModel();
                }
            }
        }
        return sInst;
    }

    public void tfApplication(Context context) {
        try {
            Class cls = Class.forName("xp.toufang.module.XPTFModule");
            // newInstance needs an accessible no-argument constructor, and a separate instance is
            // created for every call, so instance fields do not carry over between calls.
            Object object = cls.newInstance();
            // getDeclaredMethod matches the exact parameter list, here one Context, and looks only
            // at methods declared on that class, not inherited ones.
            Method tfApp = cls.getDeclaredMethod("onApplication", Context.class);
            tfApp.invoke(object, context);
        } catch (Exception e) {
            // Catching Exception covers ClassNotFoundException when the module is absent and
            // InvocationTargetException wrapping anything thrown inside it.
            XPUtil.xpLog("XP_SDK", "XPApp 日志,忽略====>>>>" + e.toString());
        }
    }

    public void tfInit(Context context) {
        try {
            Class cls = Class.forName("xp.toufang.module.XPTFModule");
            Object object = cls.newInstance();
            Method tfInit = cls.getDeclaredMethod("onCreate", Context.class);
            tfInit.invoke(object, context);
        } catch (Exception e) {
            XPUtil.xpLog("XP_SDK", "XPApp 投放日志,忽略====>>>>" + e.toString());
        }
    }

    public void tfGetChannel() {
        try {
            Class cls = Class.forName("xp.toufang.sdk.XPTouFang");
            Object object = cls.newInstance();
            Method tfChannel = cls.getDeclaredMethod("getTTChannel");
            // The channel goes to tt_channel, which XPSDK.init reads, and to ad_package_id. If
            // getTTChannel returns null, toString throws and both keep their previous values.
            XPBean.tt_channel = XPBean.ad_package_id = tfChannel.invoke(object).toString();
        } catch (Exception e) {
            XPUtil.xpLog("XP_SDK", "XPSDK ignore error====>>>>" + e.toString());
        }
    }

    public void tfLogin(int userId) {
        Bundle bundle = new Bundle();
        // user_id is put as an int here, while tfPay puts it as a String.
        bundle.putInt("user_id", userId);
        try {
            Class cls = Class.forName("xp.toufang.module.XPTFModule");
            Object object = cls.newInstance();
            Method tfLogin = cls.getDeclaredMethod("onLoginEvent", Bundle.class);
            tfLogin.invoke(object, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void tfRegister(int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("user_id", userId);
        try {
            Class cls = Class.forName("xp.toufang.module.XPTFModule");
            Object object = cls.newInstance();
            Method tfRegister = cls.getDeclaredMethod("onRegistEvent", Bundle.class);
            tfRegister.invoke(object, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkOrderState() {
        XPHttp xpHttp = new XPHttp();
        // checkOrderState reads currnentUserId when the request is built; the reply is used only
        // on HTTP_REQUEST_SUCCESS.
        xpHttp.sendGet(XPBean.server_url + "/api/pay/orders_call_client", XPRequestInfo.checkOrderState(XPBean.currnentUserId), new XPChannelCallback() {
            @Override
            public void result(String flag, JSONObject jsonObject) {
                XPUtil.xpLog("XP_SDK", "checkOrderState ===>>>flag:" + flag + ";jsonObject===>>>" + jsonObject);
                if (flag.equals("HTTP_REQUEST_SUCCESS")) {
                    tfPay(jsonObject);
                }
            }
        });
    }

    private void tfPay(JSONObject jsonObject) {
        try {
            // Reached only through HTTP_REQUEST_SUCCESS, where XPHttp has set code 0 and data, so
            // data holds the server's value as text.
            if (jsonObject.has("data") || jsonObject.getInt("code") == 0) {
                // data must be JSON array text; an object or any other value throws JSONException,
                // and no purchase event is sent.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                XPUtil.xpLog("XP_SDK", "tfPay jsonArray" + jsonArray);
                // One purchase event per order, in array order; an empty array sends none.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    Bundle bundle = new Bundle();
                    // All five keys are required. A missing one throws out of the loop, so that
                    // order and every later one are skipped, while earlier events were already
                    // sent.
                    bundle.putString("user_id", String.valueOf(json.getInt("user_id")));
                    bundle.putString("server_id", json.getString("server_id"));
                    bundle.putDouble("amount", json.getDouble("amount"));
                    bundle.putString("goods_name", json.getString("goods_name"));
                    bundle.putString("goods_id", json.getString("goods_id"));
                    // Reflection failures are caught per order, so one failed invoke does not stop
                    // the later orders.
                    try {
                        Class cls = Class.forName("xp.toufang.module.XPTFModule");
                        Object object = cls.newInstance();
                        Method tfPurchase = cls.getDeclaredMethod("onPurchaseEvent", Bundle.class);
                        tfPurchase.invoke(object, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The lifecycle hooks below follow tfInit's pattern with onResume, onPause and onDestroy, each
     * taking the Context; failures are only printed.
     */
    public void tfOnResume(Context context) {
        try {
            Class cls = Class.forName("xp.toufang.module.XPTFModule");
            Object object = cls.newInstance();
            Method tfResume = cls.getDeclaredMethod("onResume", Context.class);
            tfResume.invoke(object, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void tfOnPause(Context context) {
        try {
            Class cls = Class.forName("xp.toufang.module.XPTFModule");
            Object object = cls.newInstance();
            Method tfPause = cls.getDeclaredMethod("onPause", Context.class);
            tfPause.invoke(object, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void tfOnDestroy(Context context) {
        try {
            Class cls = Class.forName("xp.toufang.module.XPTFModule");
            Object object = cls.newInstance();
            Method tfDestroy = cls.getDeclaredMethod("onDestroy", Context.class);
            tfDestroy.invoke(object, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
