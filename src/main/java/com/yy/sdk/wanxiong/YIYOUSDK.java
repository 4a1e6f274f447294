/*
 * Adapts the FTGameSDK channel SDK to the YIYOUSDKImpl interface that the game calls. Lifecycle
 * events are passed straight through, while login, logout, pay, exit and role reporting are turned
 * into FTGameSDK calls whose listeners report back through the game's callbacks. initApplication
 * has to run before onCreate, because initSDK reads the app key that initApplication loads from
 * the assets properties file. The login and logout callbacks are stored in fields that the
 * anonymous listeners read only when they fire. setUserLogoutCallback has to be called before
 * logout or a back-to-login event, since both call the stored callback directly.
 */
package com.yy.sdk.wanxiong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ft.sdk.msdk.FTGameSDK;
import com.ft.sdk.msdk.api.callback.FTResultListener;
import com.ft.sdk.msdk.model.pay.MPayInfo;
import com.yy.sdk.bean.RoleInfo;
import com.yy.sdk.impl.YIYOUSDKImpl;
import com.yy.sdk.listener.LoginResultParam;
import com.yy.sdk.listener.OnExitCallback;
import com.yy.sdk.listener.OnLoginCallback;
import com.yy.sdk.listener.OnLogoutCallback;
import com.yy.sdk.listener.OnPayCallback;
import com.yy.sdk.listener.OnUploadCallback;
import com.yy.sdk.listener.OnVerifiedInfoCallback;
import com.yy.sdk.listener.PayParam;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;

public class YIYOUSDK implements YIYOUSDKImpl {

    /**
     * Written by the initSDK listener in onCreate. It starts true, so it reads as success until
     * the channel reports a failure.
     */
    private boolean isInitSuccess = true;//判断初始化是否成功
    /**
     * True only after a login success while a login callback is set. A logout, or a login or
     * switch-account failure, sets it false. While false, logout, pay and updateGameRoleData show
     * a toast and return.
     */
    private boolean isLoginSuccess = false;//判断是否已经登录成功
    private static final String TAG = "YIYOUSDK";
    /**
     * Static, so the key loaded by initApplication is shared by every instance. The placeholder
     * stays if the properties file or its channelAppKey entry is missing.
     */
    private static String appKey = "YOUR_CHANNEL_APP_KEY";
    /**
     * Replaced on each login call. The channel listeners read this field when they fire, so a
     * later login call redirects the result of an earlier pending one.
     */
    private OnLoginCallback mOnLoginCallback;
    /**
     * Set only through setUserLogoutCallback. logout and the back-to-login listener call it
     * without a null check.
     */
    private OnLogoutCallback onLogoutCallback;


    @Override
    public void initApplication(Context context) {
        //初始化appKey
        getAppKey(context);
    }

    /**
     * Reads channelAppKey from yiyousdk_config.properties in the app's assets. Any IOException,
     * such as a missing file, resets appKey to the placeholder instead of propagating.
     */
    private void getAppKey(Context context) {
        try {
            Properties properties = new Properties();
            AssetManager assetManager = context.getAssets();
            // try-with-resources closes the asset stream even when load throws, and the outer
            // catch then handles the exception.
            try (InputStream inputStream = assetManager.open("yiyousdk_config.properties")) {
                properties.load(inputStream);
            }
            appKey = properties.getProperty("channelAppKey", "YOUR_CHANNEL_APP_KEY");

        } catch (IOException e) {
            e.printStackTrace();
            appKey = "YOUR_CHANNEL_APP_KEY";

        }

    }

    @Override
    public void onCreate(Context context) {
        // Uses whatever appKey holds at this moment. The result arrives later through the listener
        // and only updates isInitSuccess; no other shown method checks it.
        FTGameSDK.getInstance().initSDK(context, appKey, new FTResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                isInitSuccess = true;
                Log.d(TAG, "channel 初始化成功");

            }

            @Override
            public void onFail(int code, String msg) {
                isInitSuccess = false;
                Log.d(TAG, "channel 初始化失败：" + msg);
            }
        });
    }

    /**
     * isChangeAccount is not used. The callback is stored before calling FTGameSDK so that
     * loginHandle can reach it, and each call registers the back-to-login listener again.
     */
    @Override
    public void login(final Context context, boolean isChangeAccount, OnLoginCallback onLoginCallback) {

        this.mOnLoginCallback = onLoginCallback;

        FTGameSDK.getInstance().login((Activity) context, new FTResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                loginHandle(bundle);

            }

            @Override
            public void onFail(int code, String msg) {
                // The flag is cleared only when a callback is set, which matches loginHandle,
                // where it is set only then.
                if (mOnLoginCallback != null) {
                    isLoginSuccess = false;
                    mOnLoginCallback.onLoginFailure(-1, "登录失败");
                }
                Log.e(TAG, "用户登陆失败" + msg);
            }
        });

        // 设置切换账号监听
        FTGameSDK.getInstance().setBackToLoginListener(new FTResultListener ( ) {
            @Override
            public void onSuccess(Bundle bundle) {
                // The channel's return-to-login event reaches the game as a logout, so
                // onLogoutCallback must already be set here.
                onLogoutCallback.onSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                if (mOnLoginCallback != null) {
                    isLoginSuccess = false;
                    mOnLoginCallback.onLoginFailure(-1, "登录失败");
                }
                Log.e(TAG, "用户登陆失败" + msg);
            }
        });

    }

    /**
     * Maps the channel result bundle into LoginResultParam: appid becomes the username,
     * login_token the token and cchid the channel id, while verify is always true and code is 1.
     * With no login callback set, nothing is reported and isLoginSuccess stays unchanged.
     */
    private void loginHandle(Bundle bundle) {
        Log.e(TAG, "登陆成功:"
                + "\n\n appid:" + bundle.getString("appid")
                + "\n\n cchid:" + bundle.getString("cchid"));

        LoginResultParam resultParam = new LoginResultParam();
        resultParam.setUsername(bundle.getString("appid"));
        resultParam.setToken(bundle.getString("login_token"));
        resultParam.setCchid(bundle.getString("cchid"));
        resultParam.setVerify(true);
        resultParam.setMsg("登录成功");
        resultParam.setCode(1);
        if (mOnLoginCallback != null) {
            isLoginSuccess = true;
            mOnLoginCallback.onLoginSuccess(resultParam);
            Log.e(TAG, "登陆成功回调");
        }
    }



    @Override
    public void setUserLogoutCallback(OnLogoutCallback onLogoutCallback) {
        this.onLogoutCallback = onLogoutCallback;
    }

    @Override
    public void logout(Context context) {
        // Only the local state is checked and cleared here; FTGameSDK is not called.
        if (!isLoginSuccess) {
            Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
            return;
        }
        isLoginSuccess = false;
        // Throws if setUserLogoutCallback was never given a non-null callback.
        onLogoutCallback.onSuccess();

    }


    @Override
    public void onBackPressed(final Context context) {
        // The Activity is finished only when the channel reports success. onFail is empty, so on a
        // cancel or failure the game keeps running.
        FTGameSDK.getInstance().exit((Activity)context, new FTResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                Log.d(TAG, "channel  退出成功");
                ((Activity) context).finish();
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    @Override
    public void exit(final Context context, OnExitCallback onExitCallback) {
        // Runs the same exit flow as onBackPressed; onExitCallback is not invoked on either path.
        FTGameSDK.getInstance().exit((Activity)context, new FTResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                Log.d(TAG, "channel  退出成功");
                ((Activity) context).finish();
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    @Override
    public void pay(Context context, PayParam payParam, final OnPayCallback onPayCallback) {
        // The attach value is sent as the order id, the product id and the extension field alike,
        // so the server can match the payment by it.
        if (!isLoginSuccess) {
            Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
            return;
        }
        MPayInfo mPayParams = new MPayInfo();
        // payParam.money must parse as a float: "6" gives 6.0f, while "abc" or null throws out of
        // pay before any channel call.
        mPayParams.setDmoney(Float.parseFloat(payParam.money));
        mPayParams.setDoid(payParam.attach);
        mPayParams.setDrid(payParam.roleId);
        mPayParams.setDrname(payParam.roleName);
        try {
            // Unlike money, a bad level falls back: "35" gives 35, but "" or null is caught and
            // gives 1.
            mPayParams.setDrlevel(Integer.parseInt(payParam.roleLevel));
        }catch (Exception e){
            e.printStackTrace();
            mPayParams.setDrlevel(1);
        }
        mPayParams.setDsid(payParam.serverid);
        mPayParams.setDsname(payParam.serverName);
        mPayParams.setProductName(payParam.productName);//物品名称
        mPayParams.setRoleType("");
        mPayParams.setRoleGender("");
        mPayParams.setPartyId("");
        mPayParams.setPartyName("");
        mPayParams.setPartyRank("");
        mPayParams.setProductNum(1);
        mPayParams.setProductId(payParam.attach);//透传参数作为产品ID
        mPayParams.setProductDesc(payParam.productDesc);
        mPayParams.setDext(payParam.attach);//透传参数
        // The channel's own code and message are dropped; the game sees only 1 with a success text
        // or -1 with a failure text.
        FTGameSDK.getInstance().pay((Activity) context, mPayParams, new FTResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {

                if(onPayCallback != null){
                    onPayCallback.paySuccess(1,"支付成功");
                    Log.d(TAG,"支付回调成功");
                }

            }
            @Override
            public void onFail(int code, String msg) {

                if(onPayCallback != null){
                    onPayCallback.payError(-1,"支付失败");
                    Log.d(TAG,"支付回调失败");

                }

            }
        });
    }

    @Override
    public void updateGameRoleData(Context context, RoleInfo roleInfo, OnUploadCallback onUploadCallback) {
        if (!isLoginSuccess) {
            Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
            return;
        }
        //角色上报
        HashMap<String, String> participantInfoMap = new HashMap<String, String>();
        participantInfoMap.put("roleId", roleInfo.roleId); //游戏内玩家角色ID
        participantInfoMap.put("roleName", roleInfo.roleName);
        participantInfoMap.put("roleLevel", roleInfo.roleLevel); //角色等级
        participantInfoMap.put("serverId", roleInfo.serverId); //所在区服ID
        participantInfoMap.put("serverName", roleInfo.serverName); //所在区服名称
        participantInfoMap.put("balance", "0"); //玩家游戏币数量
        participantInfoMap.put("vip", "0");//玩家vip等级
        participantInfoMap.put("partyName", "无");//帮派名称
        participantInfoMap.put("extra", "");
        participantInfoMap.put("timeCreate", roleInfo.roleCreateTime);//角色创建时间
        participantInfoMap.put("timeLevelUp", "-1");//角色升级时间
        FTGameSDK.getInstance().createRoleInfo(participantInfoMap);
        // Logged as soon as createRoleInfo returns; no result from the channel is awaited.
        Log.d(TAG, "角色上报成功");
        Log.d(TAG, "roleInfo.roleName=" + roleInfo.roleName);
        Log.d(TAG, "roleInfo.roleId=" + roleInfo.roleId);
        Log.d(TAG, "roleInfo.serverName=" + roleInfo.serverName);
        Log.d(TAG, "roleInfo.serverId=" + roleInfo.serverId);
        Log.d(TAG, "roleInfo.roleLevel=" + roleInfo.roleLevel);
        Log.d(TAG, "roleInfo.roleBalance=" + roleInfo.roleBalance);
        Log.d(TAG, "roleInfo.partyName=" + roleInfo.partyName);
        Log.d(TAG, "roleInfo.vipLevel=" + roleInfo.vipLevel);
        Log.d(TAG, "roleInfo.isCreateRole=" + roleInfo.isCreateRole);

    }


    @Override
    public void onNewIntent(Context context, Intent intent) {
        // Only the intent is passed on; FTGameSDK does not receive the context.
        FTGameSDK.getInstance().onNewIntent(intent);
    }

    /**
     * Permission results are not passed on to FTGameSDK.
     */
    @Override
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        FTGameSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause(Context context) {
        FTGameSDK.getInstance().onPause();
    }

    @Override
    public void onDestroy(final Context context) {
        FTGameSDK.getInstance().onDestroy();

    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {

    }

    @Override
    public void onStop(Context context) {
        FTGameSDK.getInstance().onStop();

    }


    @Override
    public void onStart(Context context) {
        FTGameSDK.getInstance().onStart();

    }

    @Override
    public void onResume(Context context) {
        FTGameSDK.getInstance().onResume();
    }

    @Override
    public void onRestart(Context context) {
        FTGameSDK.getInstance().onRestart();

    }

    /**
     * Returns a new, empty object on each call, so no extra channel data is supplied.
     */
    @Override
    public JSONObject getExtJson() {
        return new JSONObject();
    }

    @Override
    public void attachBaseContext(Activity context, Context newBase) {

    }

    @Override
    public void getVerifiedInfo(Context activity, OnVerifiedInfoCallback onVerifiedInfoCallback) {

    }

    /**
     * This overload does nothing; only the three-argument login with a callback starts a channel
     * login.
     */
    @Override
    public void login(Context context, boolean isShowSwitchBut) {

    }




}
