/*
 * Forms the base that a channel adapter extends. Subclasses implement lifecycle forwarding along
 * with login, logout, pay, report and exit, and they send results back through onChannelCallback.
 * The game registers one listener with setChannelCallback, and onChannelCallback relays each
 * method name and JSON payload to it. INIT_SUCCESS is relayed at most once per loaded class
 * because isInit is static, and any event sent before a listener is set is dropped.
 */
package xp.juhe.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONObject;

import xp.juhe.base.callback.XPChannelCallback;
import xp.juhe.base.info.XPRoleInfo;
import xp.juhe.base.util.XPUtil;

public abstract class XPSDKBase {

    /**
     * Stays null until setChannelCallback receives a non-null listener. A null argument is only
     * logged and leaves any earlier listener in place.
     */
    private XPChannelCallback channelCallback;

    /**
     * Static, so one subclass instance relaying INIT_SUCCESS blocks it for every later instance
     * too.
     */
    private static boolean isInit = false;


    /**
     * 初始化 游戏sdk 接口
     *
     * @param activity 上下文实例
     */
    public abstract void init(Context activity);
    /**
     * onActivityResult 回调
     *
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * onPause 生命周期
     *
     */
    public abstract void onPause(Activity activity);
    /**
     * 权限请求结果回调
     *
     */
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                    int[] grantResults);

    /**
     * onCreate 生命周期
     *
     */
    public abstract void onCreate(Activity activity, Bundle savedInstanceState);
    /**
     * onNewIntent 回调
     *
     */
    public abstract void onNewIntent(Intent intent);
    /**
     * onResume 生命周期
     *
     */
    public abstract void onResume(Activity activity);
    /**
     * onStop 生命周期
     *
     */
    public abstract void onStop(Activity activity);
    /**
     * onStart 生命周期
     *
     */
    public abstract void onStart(Activity activity);

    /**
     * 配置变更回调
     *
     */
    public abstract void onConfigurationChanged(Configuration newConfig);
    /**
     * onRestart 生命周期
     *
     */
    public abstract void onRestart(Activity activity);

    /**
     * onDestroy 生命周期
     *
     */
    public abstract void onDestroy(Activity activity);

    /**
     * 渠道登录/ 切换账号 接口
     *
     */
    public abstract void sdkLogin();

    /**
     * 渠道登出 接口
     *
     */
    public abstract void sdkLogout();

    /**
     * 渠道支付 接口
     *
     */
    public abstract void sdkPay(Bundle payInfo);

    /**
     * 渠道上报 接口
     *
     */
    public abstract void sdkReportData(XPRoleInfo sdkRoleInfo);

    /**
     * 渠道退出 接口
     *
     */
    public abstract void sdkExit();


    public abstract String getChannelOrderData();

    public abstract String serverPayResult();

    public abstract void sdkDelete(int delay);

    /**
     * 游戏 接口回调数据
     */
    public final void setChannelCallback(XPChannelCallback channelCallback) {
        if (channelCallback == null) {
            XPUtil.xpLog("XP_SDK", "XPSDKBase XPChannelCallback can not be null");
        } else {
            this.channelCallback = channelCallback;
        }

    }

    /**
     * 渠道 接口回调数据，初始化成功只回调一次
     */
    public final void onChannelCallback(String methodName, JSONObject data) {
        // An INIT_SUCCESS dropped here for lack of a listener does not set isInit, so a later
        // INIT_SUCCESS still gets through once a listener is set.
        if (channelCallback != null) {
            // methodName must be non-null, or equals throws a NullPointerException.
            if (methodName.equals("INIT_SUCCESS")) {
                if (isInit) {
                    return;
                }else {
                    isInit = true;
                }
            }
            this.channelCallback.result(methodName, data);
        }
    }

}
