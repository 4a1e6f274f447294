/*
 * Adapts the QuickSDK channel to the XPSDKBase interface: Activity lifecycle calls are forwarded
 * to Sdk, and onCreate registers notifiers that turn QuickSDK results into onChannelCallback
 * events carrying small JSON payloads with code, msg and sometimes data. onCreate reads the
 * product code and key from manifest meta-data, installs every notifier and only then starts Sdk
 * init. init(Context) stores the context that the login, pay, logout, report, exit and
 * activity-result calls cast to Activity. A switch-account success is reported to the game as a
 * logout while its credentials are held; the next sdkLogin answers with them directly instead of
 * opening the channel login. sdkReportData keeps the role creation time that sdkPay later puts
 * into the order's role info.
 */
package xp.juhe.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import xp.juhe.base.XPSDKBase;
import xp.juhe.base.info.XPRoleInfo;
import xp.juhe.base.util.XPUtil;

/**
 * 客户端SDK
 */
public class XPClientSDK extends XPSDKBase {
    /**
     * Volatile so that the unsynchronized first read in getInstance sees a fully constructed
     * instance published by another thread.
     */
    private volatile static XPClientSDK sInst = null;
    private Context mContext;
    /**
     * Set by the init notifier; lets a later init(Context) report INIT_SUCCESS without waiting for
     * the channel.
     */
    private boolean isInit;//是否初始化
    private String uid;
    private String token;
    /**
     * Credentials from a switch-account success, kept until the next sdkLogin reports them and
     * resets both to empty.
     */
    private String switchUid;
    private String switchToken;
    private String productCode;
    private String productKey;
    /**
     * Taken from Extend on login or switch success and sent to the game as extend_1 in the login
     * data.
     */
    private int channelid;//渠道id
    /**
     * Written as text by sdkReportData and read by sdkPay; null until the first report.
     */
    private String roleCreateTime;//角色创建时间
    /**
     * The no-argument Handler binds to the looper of the thread that builds the singleton; it
     * delays the init callbacks.
     */
    private Handler handler = new Handler();

    public static XPClientSDK getInstance() {
        // 使用双重校验方式创建单例对象
        XPClientSDK inst = sInst;
        if (inst == null) {
            synchronized (XPClientSDK.class) {
                // Read again under the lock because another thread may have created the instance
                // between the first check and entering the monitor.
                inst = sInst;
                if (inst == null) {
                    inst = new XPClientSDK();
                    sInst = inst;
                }
            }
        }
        return inst;
    }

    @Override
    public void init(Context context) {
        // Only stores the context; the channel init itself is started from onCreate.
        mContext = context;
        // If the init notifier has already succeeded, success is reported here directly instead of
        // waiting for a new result.
        if (isInit) {
            onChannelCallback("INIT_SUCCESS", null);
        }
    }

    @Override
    public void sdkLogin() {
        // Both pending switch values must be non-empty; then login is answered locally with the
        // stored credentials and no channel call.
        if (!TextUtils.isEmpty(switchToken) && !TextUtils.isEmpty(switchUid)) {
            JSONObject loginData = new JSONObject();
            try {
                loginData.put("token", switchToken);
                loginData.put("user_id", switchUid);
                loginData.put("extend_1", channelid);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // data holds the login JSON serialized to a string, the same shape the login notifier
            // sends: code 0, msg success.
            Map<String, Object> loginMap = new HashMap<>();
            loginMap.put("code", 0);
            loginMap.put("msg", "success");
            loginMap.put("data", loginData.toString());
            onChannelCallback("LOGIN_SUCCESS", new JSONObject(loginMap));
            // Clearing makes the shortcut one-shot; the following sdkLogin goes to the channel
            // login.
            switchToken = "";
            switchUid = "";
        } else {
            // The result arrives through the login notifier registered in onCreate.
            User.getInstance().login((Activity) mContext);
        }

    }

    @Override
    public void sdkPay(Bundle payData) {
        try {
            // payData carries the game order JSON under "params" and the order number under
            // "jh_trade_no"; role fields come from that JSON, only the creation time from the last
            // report.
            JSONObject data = new JSONObject(payData.getString("params"));
            GameRoleInfo roleInfo = new GameRoleInfo();
            // Numeric ids and level are read with getInt and turned into the strings GameRoleInfo
            // takes, e.g. 3 becomes "3".
            roleInfo.setServerID("" + data.getInt("server_id"));
            roleInfo.setServerName(data.getString("server_name"));
            roleInfo.setGameRoleName(data.getString("role_name"));
            roleInfo.setGameRoleID("" + data.getInt("role_id"));
            roleInfo.setRoleCreateTime(roleCreateTime);
            roleInfo.setGameUserLevel("" + data.getInt("role_level"));
            roleInfo.setVipLevel("1");
            roleInfo.setGameBalance("0");
            roleInfo.setPartyName("无");

            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderID(payData.getString("jh_trade_no"));
            orderInfo.setGoodsName(data.getString("goods_name"));
            // With count fixed at 1, price and amount both take the same value, e.g. amount 6.0
            // gives price 6.0 and total 6.0.
            orderInfo.setCount(1);
            orderInfo.setAmount(data.getDouble("amount"));
            orderInfo.setGoodsID(data.getString("goods_id"));
            orderInfo.setGoodsDesc(data.getString("goods_name"));
            orderInfo.setPrice(data.getDouble("amount"));
            // The order number is sent as both CP order ID and extras, so the pay notifier's
            // cpOrderId matches what the game passed in.
            orderInfo.setExtrasParams(payData.getString("jh_trade_no"));
            Payment.getInstance().pay((Activity) mContext, orderInfo, roleInfo);
        } catch (Exception e) {
        }
    }

    @Override
    public void sdkLogout() {
        // The outcome is reported through the logout notifier set in onCreate.
        User.getInstance().logout((Activity) mContext);
    }

    @Override
    public void sdkDelete(int userId) {

    }

    @Override
    public void sdkReportData(XPRoleInfo roleInfo) {
        final GameRoleInfo roleData = new GameRoleInfo();
        Log.d("XP_SDK", "roleInfo.getEventType()==" + roleInfo.getEventType());
        Log.d("XP_SDK", "roleInfo.getRoleId()==" + roleInfo.getRoleId());
        Log.d("XP_SDK", "roleInfo.getRoleName()==" + roleInfo.getRoleName());
        Log.d("XP_SDK", "roleInfo.getRoleLevel()==" + roleInfo.getRoleLevel());
        Log.d("XP_SDK", "roleInfo.getServerId()==" + roleInfo.getServerId());
        Log.d("XP_SDK", "roleInfo.getServerName()==" + roleInfo.getServerName());
        Log.d("XP_SDK", "roleInfo.getRoleLevel()==" + roleInfo.getRoleLevel());
        Log.d("XP_SDK", "roleInfo.getRoleCreateTime()==" + roleInfo.getRoleCreateTime());
        // Kept so that a later sdkPay can fill the role creation time.
        roleCreateTime = roleInfo.getRoleCreateTime() + "";
        roleData.setServerID("" + roleInfo.getServerId());
        roleData.setServerName(roleInfo.getServerName());
        roleData.setGameRoleName(roleInfo.getRoleName());
        roleData.setGameRoleID(roleInfo.getRoleId() + "");
        // Fields the game role info does not supply get fixed values.
        roleData.setGameBalance("0");
        roleData.setVipLevel(roleInfo.getVip() + "");
        roleData.setGameUserLevel(roleInfo.getRoleLevel() + "");
        roleData.setPartyName("无");
        roleData.setRoleCreateTime(roleInfo.getRoleCreateTime() + "");
        roleData.setPartyId("1");
        roleData.setGameRoleGender("男");
        roleData.setGameRolePower("1");
        roleData.setPartyRoleId("1");
        roleData.setPartyRoleName("无");
        roleData.setProfessionId("1");
        roleData.setProfession("无");
        roleData.setFriendlist("无");

        // Only three events reach the channel: role_login, role_register (the only one passing
        // true) and role_other_behave with event id 2005; any other event only updates
        // roleCreateTime.
        if (roleInfo.getEventType().equals("role_login")) {
            User.getInstance().setGameRoleInfo((Activity) mContext, roleData, false);

        } else if (roleInfo.getEventType().equals("role_register")) {
            User.getInstance().setGameRoleInfo((Activity) mContext, roleData, true);

        } else if (roleInfo.getEventType().equals("role_other_behave") && roleInfo.getEventId() == 2005) {
            User.getInstance().setGameRoleInfo((Activity) mContext, roleData, false);
        }


    }

    @Override
    public void sdkExit() {
        // With a channel exit dialog the exit notifier later sends EXIT_SUCCESS with code 0;
        // otherwise code 1 right away tells the game to show its own exit prompt.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit((Activity) mContext);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("code", 1);
            map.put("msg", "渠道无退出界面,需显示游戏退出界面");
            onChannelCallback("EXIT_SUCCESS", new JSONObject(map));
        }
    }

    @Override
    public String getChannelOrderData() {
        return null;
    }

    @Override
    public String serverPayResult() {
        return null;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Forwards creation to the channel Sdk before configuration is read and init is started.
        Sdk.getInstance().onCreate(activity);
        try {
            // Product code and key come from the application's manifest meta-data; String.valueOf
            // turns a missing key into the text "null".
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            productCode = String.valueOf(appInfo.metaData.get("Q_PRODUCT_CODE"));//该渠道指定的参数值
            productKey = String.valueOf(appInfo.metaData.get("Q_PRODUCT_KEY"));//该渠道指定的参数值
            // The code is logged, and later passed to init, without its first character.
            XPUtil.xpLog("XP_SDK", "quick   productCode====>>>>" + productCode.substring(1));
            XPUtil.xpLog("XP_SDK", "quick   productKey====>>>>" + productKey);
        } catch (Exception e) {
            XPUtil.xpLog("XP_SDK", "quick  error====>>>>" + e.toString());
        }
        // All notifiers are registered before the Sdk init call at the end, so they are in place
        // when init and later events report.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.d("XP_SDK", "channel init success");
                isInit = true;
                // Success is reported 2000 ms later through the handler, outside the notifier
                // callback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onChannelCallback("INIT_SUCCESS", null);
                    }
                }, 2000);
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.d("XP_SDK", "channel init fail====>>>>" + message + ";" + trace);
                // Failure clears isInit, so a later init(Context) does not report success, and
                // INIT_FAIL follows after the same 2000 ms delay.
                isInit = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onChannelCallback("INIT_FAIL", null);
                    }
                }, 2000);

            }
        });
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Stores the session and reports LOGIN_SUCCESS with data as a JSON string of
                // token, user_id and extend_1.
                uid = userInfo.getUID();
                token = userInfo.getToken();
                channelid = Extend.getInstance().getChannelType();
                Log.d("XP_SDK", "channel login success====>>>>uid:" + uid);
                JSONObject loginData = new JSONObject();
                try {
                    loginData.put("token", token);
                    loginData.put("user_id", uid);
                    loginData.put("extend_1", channelid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, Object> loginMap = new HashMap<>();
                loginMap.put("code", 0);
                loginMap.put("msg", "success");
                loginMap.put("data", loginData.toString());
                onChannelCallback("LOGIN_SUCCESS", new JSONObject(loginMap));
            }

            @Override
            public void onCancel() {
                // Cancel and failure both send LOGIN_FAIL with code -1; failure puts trace, not
                // message, into msg.
                Map<String, Object> loginFailMap = new HashMap<>();
                loginFailMap.put("code", -1);
                loginFailMap.put("msg", "登录取消");
                onChannelCallback("LOGIN_FAIL", new JSONObject(loginFailMap));
            }

            @Override
            public void onFailed(String message, String trace) {
                Map<String, Object> loginFailMap = new HashMap<>();
                loginFailMap.put("code", -1);
                loginFailMap.put("msg", trace);
                onChannelCallback("LOGIN_FAIL", new JSONObject(loginFailMap));

            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.d("XP_SDK", "channel logout out success");
                onChannelCallback("LOGOUT_SUCCESS", null);
            }

            @Override
            public void onFailed(String message, String trace) {
                onChannelCallback("LOGOUT_FAIL", null);
            }
        });
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A switch is reported as LOGOUT_SUCCESS; the new credentials wait for the game's
                // next sdkLogin, which turns them into LOGIN_SUCCESS.
                switchUid = userInfo.getUID();
                switchToken = userInfo.getToken();
                channelid = Extend.getInstance().getChannelType();
                Log.d("XP_SDK", "channel switch account success====>>>>uid:" + switchUid);
                onChannelCallback("LOGOUT_SUCCESS", null);
            }

            @Override
            public void onCancel() {
                // Switch cancel and failure only log; the game gets no event.
                Log.d("XP_SDK", "channel switch account cancel");
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.d("XP_SDK", "channel switch account fail====>>>>" + message + ";" + trace);
            }
        });

        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
                Log.d("XP_SDK", "channel pay success====");
                // Every pay outcome puts cpOrderId in msg, and code tells them apart: 0 success,
                // -1 cancel, -2 failure.
                Map<String, Object> payMap = new HashMap<>();
                payMap.put("code", 0);
                payMap.put("msg", cpOrderId);
                onChannelCallback("PAY_SUCCESS", new JSONObject(payMap));
            }

            @Override
            public void onCancel(String cpOrderId) {
                Map<String, Object> payMap = new HashMap<>();
                payMap.put("code", -1);
                payMap.put("msg", cpOrderId);
                onChannelCallback("PAY_FAIL", new JSONObject(payMap));
                Log.d("XP_SDK", "channel pay cancel====");
            }

            @Override
            public void onFailed(String cpOrderId, String message, String trace) {
                Map<String, Object> payMap = new HashMap<>();
                payMap.put("code", -2);
                payMap.put("msg", cpOrderId);
                onChannelCallback("PAY_FAIL", new JSONObject(payMap));
                Log.d("XP_SDK", "channel pay fail====>>>+" + cpOrderId + ";" + message + ";" + trace);
            }
        });
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.d("XP_SDK", "channel exit success====");
                Map<String, Object> map = new HashMap<>();
                map.put("code", 0);
                map.put("msg", "退出应用");
                onChannelCallback("EXIT_SUCCESS", new JSONObject(map));
            }

            @Override
            public void onFailed(String message, String trace) {
                // Exit failure only logs, so the game receives no exit event.
                Log.d("XP_SDK", "channel exit fail====");
            }
        });
        // Starts channel init with the product code minus its first character and the key; the
        // result arrives through the init notifier above.
        Sdk.getInstance().init(activity, productCode.substring(1), productKey);

    }

    @Override
    public void onStart(Activity activity) {
        // This and the lifecycle hooks below forward the same activity to the channel Sdk.
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Sdk.getInstance().onPause(activity);

    }

    @Override
    public void onStop(Activity activity) {
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This hook gets no Activity, so the stored mContext is cast and passed instead.
        Sdk.getInstance().onActivityResult((Activity) mContext, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Passed on to the channel Sdk without an Activity.
        Sdk.getInstance().onNewIntent(intent);
    }
}
