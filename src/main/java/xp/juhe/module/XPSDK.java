/*
 * Acts as the single entry point between the game and a channel SDK: the host calls
 * showPrivacyPolicy, forwards its activity lifecycle starting with onCreate, then calls init, and
 * afterwards drives login, pay, role reporting, logout and exit, each passed on to XPClientSDK.
 * Init fills the shared static fields of XPBean with package and device data and starts a
 * device-id lookup, whose callback triggers activation. Channel results come back through
 * channelCallback, which relays them to the XPModuleCallback given to setModuleCallback, sending
 * login success to XPLoginModel first and turning a CHECK_ORDER_STATE flag into a server query.
 * When XPBean.open_toufang is "1", init, resume, pause, destroy and pay success also notify
 * XPTouFangModel.
 */
package xp.juhe.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import xp.juhe.base.bean.XPBean;
import xp.juhe.base.callback.XPChannelCallback;
import xp.juhe.base.info.XPPayInfo;
import xp.juhe.base.info.XPRequestInfo;
import xp.juhe.base.info.XPRoleInfo;
import xp.juhe.base.util.XPGetImeiUtil;
import xp.juhe.base.util.XPUtil;
import xp.juhe.channel.XPClientSDK;
import xp.juhe.channel.XPHelper;
import xp.juhe.module.callback.XPModuleCallback;
import xp.juhe.module.http.XPHttp;
import xp.juhe.module.model.XPActivate;
import xp.juhe.module.model.XPAuthorization;
import xp.juhe.module.model.XPLoginModel;
import xp.juhe.module.model.XPPayMoel;
import xp.juhe.module.model.XPPrivacyPolicy;
import xp.juhe.module.model.XPRoleRepot;
import xp.juhe.module.model.XPTouFangModel;

/**
 * Callers reach the shared instance through getsInst(); its fields hold the context, channel SDK
 * and module callback that all the methods below rely on.
 */
public class XPSDK {

    /**
     * Set only by init; doLogin casts it to Activity, so init must receive an Activity, and the
     * lifecycle hooks hand this context, not their own argument, to XPTouFangModel.
     */
    private Context mContext;

    /**
     * Assigned only in onCreate; init, login, pay and every lifecycle forwarder dereference it, so
     * onCreate must run before any of them.
     */
    private XPClientSDK clientsdk;
    private Bundle bundleState;
    /**
     * Created in init; its device-id callback is what starts activation.
     */
    private XPHelper miitHelper;

    private boolean isInit = false;  // 是否初始化

    // 回调
    private XPModuleCallback moduleCallback;

    /**
     * Declared volatile so the double-checked lock in getsInst publishes a fully built instance to
     * other threads.
     */
    private static volatile XPSDK sInst = null;


    //=====================================================================
    public static XPSDK getsInst() {
        // The outer check skips locking once the instance exists; the inner one, inside the lock,
        // stops two threads that both saw null from creating two instances.
        if (sInst == null) {
            synchronized (XPSDK.class) {
                if (sInst == null) {
                    sInst = new XPSDK();
                }
            }
        }
        return sInst;
    }

    //=====================================================================
    public void showPrivacyPolicy(Context context, XPModuleCallback callback) {
        XPUtil.xpLog("XP_SDK", "XPSDK showPrivacyPolicy");
        XPUtil.xpLog("XP_SDK", "XPSDK is tablet ===>>>" + XPUtil.isTablet(context));
        // Screen and device data are gathered before the policy dialog, so XPBean.device_num is
        // filled as soon as the policy step starts.
        XPUtil.getScreenWH(context);
        XPBean.device_num = XPUtil.generateUniqueString(context);
        XPPrivacyPolicy.getsInst().createPolicy(context, callback);
    }

    public void setModuleCallback(XPModuleCallback moduleCallback) {
        XPUtil.xpLog("XP_SDK", "XPSDK setModuleCallback");
        this.moduleCallback = moduleCallback;
    }

    /**
     * Result sink for other modules: events are dropped without error while no module callback has
     * been set.
     */
    public void returnData(String messageName, JSONObject jsonObject) {
        if (moduleCallback != null) {
            XPUtil.xpLog("XP_SDK", "XPSDK returnData ===>>>" + messageName + ";data===>>>" + jsonObject);
            moduleCallback.onResult(messageName, jsonObject);
        }
    }

    // 权限申请
    public void authority(final Context context, String authList, String type) {
        XPUtil.xpLog("XP_SDK", "XPSDK authority====>>>>permission:" + authList + ";type=" + type);
        XPAuthorization.getsInst().getAuthorization(context, authList, type);
    }

    // 权限申请结果返回
    public void authorityResult(String flag, String jsonStr, String type) {
        XPUtil.xpLog("XP_SDK", "XPSDK authorityResult====>>>>" + flag + ";type=" + type);
        // For the inner type the privacy flow is resumed with "agree" whatever flag arrived; any
        // other type hands the flag to the module callback with no data.
        if (type.equals("inner")) {
            XPPrivacyPolicy.getsInst().resultCallback("agree");
        }else{
            if (moduleCallback != null) {
                moduleCallback.onResult(flag, null);
            }
        }
    }

    //=====================================================================
    // 初始化 SDK
    public void init(Context context) {
        XPUtil.xpLog("XP_SDK", "XPSDK is init sdk ===>>>" + isInit);
        // isInit is set before the try, so a second call does nothing; a step that throws clears it
        // and reports INIT_FAIL, so init can be called again.
        if (!isInit) {
            isInit = true;
            this.mContext = context;
            try {
                XPBean.package_name = mContext.getPackageName();
                // The channel is fetched first so XPBean.tt_channel is available for the
                // package_id override below.
                if(XPBean.open_toufang.equals("1")){
                    XPTouFangModel.getsInst().tfGetChannel();
                }
                XPUtil.xpLog("XP_SDK", "XPSDK tt_channel ====>>>>" + XPBean.tt_channel);
                XPBean.package_id = XPUtil.getProperty(mContext, "package_id");
                // o_package_id keeps the configured value even when package_id is replaced below.
                XPBean.o_package_id = XPBean.package_id;
                if(XPBean.open_toufang.equals("1")){
                    // A numeric tt_channel above 10000 replaces package_id: "10001" wins, "9999"
                    // leaves the configured id. A numeric string beyond int range makes
                    // Integer.valueOf throw, which lands in the catch below and reports INIT_FAIL.
                    if(XPUtil.isNumeric(XPBean.tt_channel) && Integer.valueOf(XPBean.tt_channel) > 10000){
                        XPBean.package_id = XPBean.tt_channel;
                    }
                }

                // An IMEI already present is kept; otherwise getImei2 is tried, and getMeid only
                // when that still gives null or empty.
                if (XPBean.imei==null||XPBean.imei.isEmpty()) {
                    XPBean.imei = XPGetImeiUtil.getImei2(mContext);
                }
                if(XPBean.imei==null||XPBean.imei.isEmpty()){
                    XPBean.imei = XPGetImeiUtil.getMeid(mContext);
                }
                // Activation is tied to the OAID report from the helper rather than to init
                // finishing.
                miitHelper = new XPHelper(new XPHelper.AppIdsUpdater() {
                    @Override
                    public void OnIdsAvalid(String oaid) {
                        XPUtil.xpLog("XP_SDK", "XPSDK OnIdsAvalid ids ====>>>>" + oaid);
                        // 激活
                        XPActivate.getsInst().activate(mContext);
                    }
                });
                XPBean.android_id = XPUtil.getAndroidID(mContext);
                XPBean.device_factory = XPUtil.getDeviceBrand();
                XPBean.device_os = XPUtil.getSystemModel();
                XPBean.device_system = XPUtil.getSystemVersion();
                XPBean.net_work = XPUtil.isWifiOrMobile(mContext);
                XPBean.sign_md5 = XPUtil.getSignMd5Str(mContext);

                // Called after the device fields above are filled, so activation triggered through
                // the helper sees them.
                miitHelper.getDeviceIds(mContext);

                // The callback is registered before clientsdk.init so the channel's INIT_SUCCESS
                // or INIT_FAIL reaches channelCallback.
                clientsdk.setChannelCallback(channelCallback);
                clientsdk.init(mContext);
                if(XPBean.open_toufang.equals("1")){
                    XPTouFangModel.getsInst().tfInit(mContext);
                }

            } catch (Exception e) {
                XPUtil.xpLog("XP_SDK", "XPSDK init error====>>>>" + e.toString());
                isInit = false;
                returnData("INIT_FAIL", null);
            }
        }
    }

    //=====================================================================
    // 调用 SDK 中的登录
    public void doLogin() {
        XPUtil.xpLog("XP_SDK", "XPSDK doLogin");

        ((Activity) mContext).runOnUiThread(new Runnable() {
            //在主线程里的操作
            @Override
            public void run() {
                clientsdk.sdkLogin();
            }
        });
    }

    //=====================================================================
    // 调用 SDK 中的支付
    public void doPay(XPPayInfo payInfo) {
        // Channel order data is attached to payInfo before createOrder receives it.
        payInfo.setSdkInfo(clientsdk.getChannelOrderData());
        XPUtil.xpLog("XP_SDK", "XPSDK doPay===>>>>" + payInfo.toString());
        // 创建支付订单
        XPPayMoel.getsInst().createOrder(payInfo);
    }


    /**
     * Hands a ready bundle straight to the channel's pay call, without creating an order here.
     */
    public void channelPay(Bundle bundle){
        clientsdk.sdkPay(bundle);
    }


    //=====================================================================
    // 调用 SDK 中的注销
    public void doLogout() {
        XPUtil.xpLog("XP_SDK", "XPSDK doLogout");
        clientsdk.sdkLogout();
    }

    public void doDelete(int result) {
        XPUtil.xpLog("XP_SDK", "XPSDK doDelete");
        clientsdk.sdkDelete(result);
    }

    //=====================================================================
    // 调用 SDK 中的上报接口
    public void doReportData(XPRoleInfo roleInfo) {
        XPUtil.xpLog("XP_SDK", "XPSDK doReportData=====>>>>>" + roleInfo.toString());
        // Role data goes to the channel SDK first, then to XPRoleRepot.
        clientsdk.sdkReportData(roleInfo);

        XPRoleRepot.getsInst().reportRoleData(roleInfo);
    }

    //=====================================================================
    // 调用 SDK 中的退出接口
    public void doExit() {
        XPUtil.xpLog("XP_SDK", "XPSDK doExit");
        clientsdk.sdkExit();
    }

    //=====================================================================

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        XPUtil.xpLog("XP_SDK", "XPSDK onCreate");
        this.bundleState = savedInstanceState;
        // The only place clientsdk is assigned.
        clientsdk = XPClientSDK.getInstance();
        clientsdk.onCreate(activity, savedInstanceState);
    }


    public void onStart(Activity activity) {
        XPUtil.xpLog("XP_SDK", "XPSDK onStart");
        clientsdk.onStart(activity);

    }

    public void onResume(Activity activity) {
        XPUtil.xpLog("XP_SDK", "XPSD onResume");
        clientsdk.onResume(activity);
        if(XPBean.open_toufang.equals("1")){
            // Passes mContext from init, not the activity argument, to XPTouFangModel.
            XPTouFangModel.getsInst().tfOnResume(mContext);
        }
    }

    public void onPause(Activity activity) {
        XPUtil.xpLog("XP_SDK", "XPSDK onPause");

        clientsdk.onPause(activity);
        if(XPBean.open_toufang.equals("1")){
            XPTouFangModel.getsInst().tfOnPause(mContext);
        }
    }

    public void onStop(Activity activity) {
        XPUtil.xpLog("XP_SDK", "XPSDK onStop");
        clientsdk.onStop(activity);


    }

    public void onRestart(Activity activity) {
        XPUtil.xpLog("XP_SDK", "XPSDK onRestart");
        clientsdk.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        XPUtil.xpLog("XP_SDK", "XPSDK onDestroy");

        clientsdk.onDestroy(activity);
        if(XPBean.open_toufang.equals("1")){
            XPTouFangModel.getsInst().tfOnDestroy(mContext);
        }
    }

    /**
     * Activity results, new intents, configuration changes and permission results below go to the
     * channel SDK only.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XPUtil.xpLog("XP_SDK", "XPSDK onActivityResult");
        clientsdk.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        XPUtil.xpLog("XP_SDK", "XPSDK onNewIntent");
        clientsdk.onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        XPUtil.xpLog("XP_SDK", "XPSDK onConfigurationChanged");
        clientsdk.onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XPUtil.xpLog("XP_SDK", "XPSDK onRequestPermissionsResult");
        clientsdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Built with the instance and registered in init; every branch except LOGIN_SUCCESS and
     * CHECK_ORDER_STATE calls moduleCallback directly, so setModuleCallback must come before
     * channel results arrive. Flags without a case are ignored.
     */
    private XPChannelCallback channelCallback = new XPChannelCallback() {
        @Override
        public void result(String flag, JSONObject jsonObject) {
            XPUtil.xpLog("XP_SDK", "XPSDK channel callback ====>>>>" + flag + ";data=" + jsonObject);
            switch (flag) {
                case "INIT_SUCCESS":
                    moduleCallback.onResult("INIT_SUCCESS", null);
                    break;
                case "INIT_FAIL":
                    moduleCallback.onResult("INIT_FAIL", null);
                    break;
                case "LOGIN_SUCCESS":
                    // Login success is not relayed here; XPLoginModel takes the channel data on.
                    XPLoginModel.getsInst().jhLogin(jsonObject);
                    break;
                case "LOGIN_FAIL":
                    moduleCallback.onResult("LOGIN_FAIL", jsonObject);
                    break;
                case "LOGOUT_SUCCESS":
                    // Resetting the user id to 0 means a later CHECK_ORDER_STATE query is sent
                    // with 0.
                    XPBean.currnentUserId = 0;
                    moduleCallback.onResult("LOGOUT_SUCCESS", null);
                    break;
                case "LOGOUT_FAIL":
                    moduleCallback.onResult("LOGOUT_FAIL", null);
                    break;
                case "PAY_SUCCESS":
                    moduleCallback.onResult("PAY_SUCCESS", jsonObject);
                    // The host is told of success first; checkOrderState follows only when
                    // open_toufang is "1".
                    if(XPBean.open_toufang.equals("1")){
                        XPTouFangModel.getsInst().checkOrderState();
                    }
                    break;
                case "PAY_FAIL":
                    moduleCallback.onResult("PAY_FAIL", jsonObject);
                    break;
                case "EXIT_SUCCESS":
                    moduleCallback.onResult("EXIT_SUCCESS", jsonObject);
                    break;
                case "EXIT_FAIL":
                    moduleCallback.onResult("EXIT_FAIL", null);
                    break;
                case "CHECK_ORDER_STATE":
                    XPHttp xpHttp = new XPHttp();
                    // Queries orders_call_client for XPBean.currnentUserId and maps the reply to
                    // PAY_SUCCESS or PAY_FAIL.
                    xpHttp.sendGet(XPBean.server_url + "/api/pay/orders_call_client",
                            XPRequestInfo.checkOrderState(XPBean.currnentUserId), new XPChannelCallback() {
                                @Override
                                public void result(String flag, JSONObject jsonObject) {
                                    XPUtil.xpLog("XP_SDK", "checkOrderState ===>>>flag:" + flag + ";jsonObject===>>>" + jsonObject);
                                    if (flag.equals("HTTP_REQUEST_SUCCESS")) {
                                        try {
                                            // Success when there is data without a code, or code
                                            // is 0: {"data":{}} and {"code":0} pass, {"code":2}
                                            // fails. A reply with neither key makes getInt throw
                                            // JSONException, which is only printed, so no result
                                            // is sent.
                                            if ((jsonObject.has("data") && !jsonObject.has("code")) || jsonObject.getInt("code")==0) {
                                                moduleCallback.onResult("PAY_SUCCESS", jsonObject);
                                            } else {
                                                moduleCallback.onResult("PAY_FAIL", jsonObject);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Any other HTTP flag counts as a failed payment and
                                        // passes its data on.
                                        moduleCallback.onResult("PAY_FAIL", jsonObject);
                                    }
                                }
                            });
                    break;
            }
        }
    };

}
