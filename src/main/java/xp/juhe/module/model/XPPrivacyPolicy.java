/*
 * Runs the start-up consent flow. createPolicy stores the context and callback, then getStartUp
 * fetches /api/user/start_up and saves the privacy and permission switches in XPBean. determine
 * either shows the policy page on the UI thread or goes straight to resultCallback("agree").
 * resultCallback passes "refuse" straight to the module callback. Any other flag also goes
 * straight through unless the permission prompt is switched on and not yet marked as shown. In
 * that case it records the prompt and asks XPSDK for READ_PHONE_STATE with the tag "inner".
 */
package xp.juhe.module.model;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;

import xp.juhe.base.bean.XPBean;
import xp.juhe.base.callback.XPChannelCallback;
import xp.juhe.base.info.XPRequestInfo;
import xp.juhe.base.util.XPUtil;
import xp.juhe.module.XPSDK;
import xp.juhe.module.callback.XPModuleCallback;
import xp.juhe.module.http.XPHttp;
import xp.juhe.module.ui.XPPolicyWeb;

public class XPPrivacyPolicy {

    private static volatile XPPrivacyPolicy sInst = null;

    private Context mContext;
    /**
     * Set by createPolicy; while it is still null, resultCallback only logs and returns.
     */
    private XPModuleCallback moduleCallback;
    private XPHttp xpHttp;
    private XPPolicyWeb policyWeb;

    public static XPPrivacyPolicy getsInst() {
        if (sInst == null) {
            synchronized (XPPrivacyPolicy.class) {
                if (sInst == null) {
                    sInst = new XPPrivacyPolicy();
                }
            }
        }
        return sInst;
    }

    public void createPolicy(Context context, XPModuleCallback xpModuleCallback) {
        mContext = context;
        moduleCallback = xpModuleCallback;
        xpHttp = new XPHttp();
        getStartUp();
    }

    /**
     * 获取启动配置（隐私政策与权限开关）
     */
    private void getStartUp() {
        xpHttp.sendGet(XPBean.server_url + "/api/user/start_up", XPRequestInfo.activate(), new XPChannelCallback() {
            @Override
            public void result(String flag, JSONObject jsonObject) {
                // A failed request reports nothing, so the module callback does not fire for this
                // run.
                if (flag.equals("HTTP_REQUEST_SUCCESS")) {
                    try {
                        // Gives this worker thread a message queue. prepare throws if the thread
                        // already has one, and the catch only logs that. loop() then runs what is
                        // already due and returns, as the looper is quit before it.
                        Looper.prepare();
                        JSONObject dataJsonObject = new JSONObject(jsonObject.getString("data"));
                        // All three keys are required; a missing one throws before determine, so
                        // neither the page nor any callback follows.
                        XPBean.is_privacy_show = dataJsonObject.getInt("is_policy_show");
                        XPBean.privacy_policy_url = dataJsonObject.getString("policy_url");
                        XPBean.is_show_permission = dataJsonObject.getInt("is_permission_on");
                        determine();
                        Looper.myLooper().quitSafely();
                        Looper.loop();
                    } catch (Exception e) {
                        XPUtil.xpLog("XP_SDK", "XPPrivacyPolicy get sartUp error====>>>>" + e.toString());
                    }
                }
            }
        });
    }

    /**
     * 判断是否需要弹出隐私政策
     */
    private void determine() {
        if (XPBean.is_privacy_show == 1) {
            showPrivacyPolicy();
        } else {
            resultCallback("agree");
        }
    }

    /**
     * 弹出隐私政策窗口
     */
    private void showPrivacyPolicy() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page object is built once and reused; later calls only set the URL again and
                // show it.
                if (policyWeb == null) {
                    policyWeb = new XPPolicyWeb(mContext);
                }
                policyWeb.setUrl(XPBean.privacy_policy_url);
                policyWeb.show();
            }
        });
    }

    /**
     * 隐私政策回调
     *
     * @param flag
     */
    public void resultCallback(String flag) {
        XPUtil.xpLog("XP_SDK", "XPPrivacyPolicy resultCallback====>>>>" + flag);
        if (moduleCallback == null) {
            XPUtil.xpLog("XP_SDK", "XPPrivacyPolicy moduleCallback I is null");
            return;
        }
        if (flag.equals("refuse")) {
            moduleCallback.onResult(flag, null);
        } else {
            // The permission step is skipped when the server switch is 0 or the stored hasShow
            // flag is already "1", so the prompt is attempted only once while that flag persists.
            if (XPBean.is_show_permission == 0
                    || XPUtil.checkLocalData(mContext, "PERMISSION_RESULT", "hasShow").equals("1")) {
                moduleCallback.onResult(flag, null);
            } else {
                // The flag is written before asking, so a denied or interrupted request is not
                // asked again; moduleCallback is not called on this path here.
                XPUtil.setLocalData(mContext, "PERMISSION_RESULT", "hasShow", "1");
                XPSDK.getsInst().authority(mContext, "android.permission.READ_PHONE_STATE", "inner");
            }
        }
    }
}
