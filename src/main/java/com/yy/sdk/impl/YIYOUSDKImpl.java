/*
 * Lists every call the framework makes on a channel adapter. Lifecycle events arrive as Context,
 * and Activity appears only for permission results and attachBaseContext. Login, payment and role
 * reports take a callback object that carries results back. Logout is told to a listener
 * registered earlier through setUserLogoutCallback, not one passed with the call.
 */
package com.yy.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.yy.sdk.bean.RoleInfo;
import com.yy.sdk.listener.OnExitCallback;
import com.yy.sdk.listener.OnLoginCallback;
import com.yy.sdk.listener.OnLogoutCallback;
import com.yy.sdk.listener.OnPayCallback;
import com.yy.sdk.listener.OnUploadCallback;
import com.yy.sdk.listener.OnVerifiedInfoCallback;
import com.yy.sdk.listener.PayParam;

import org.json.JSONObject;

/**
 * What the YIYOU framework calls on a channel adapter: application and activity lifecycle,
 * login, logout, payment, role reporting and exit.
 */
public interface YIYOUSDKImpl {

    void initApplication(Context context);

    void onCreate(Context context);

    /**
     * This overload reports its result through onLoginCallback. isChangeAccount marks an account
     * switch.
     */
    void login(Context context, boolean isChangeAccount, OnLoginCallback onLoginCallback);

    /**
     * This overload takes no callback, only a flag for a switch button.
     */
    void login(Context context, boolean isShowSwitchBut);

    /**
     * Stores the listener for later logout events. It must be set before logout for anyone to hear
     * them.
     */
    void setUserLogoutCallback(OnLogoutCallback onLogoutCallback);

    void logout(Context context);

    void onBackPressed(Context context);

    /**
     * OnExitCallback declares no methods.
     */
    void exit(Context context, OnExitCallback onExitCallback);

    void pay(Context context, PayParam payParam, OnPayCallback onPayCallback);

    void updateGameRoleData(Context context, RoleInfo roleInfo, OnUploadCallback onUploadCallback);

    void onNewIntent(Context context, Intent intent);

    void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onPause(Context context);

    void onDestroy(Context context);

    void onConfigurationChanged(Context context, Configuration newConfig);

    void onStop(Context context);

    void onStart(Context context);

    void onResume(Context context);

    void onRestart(Context context);

    /**
     * Returns extra data as JSON.
     */
    JSONObject getExtJson();

    /**
     * Receives both the activity and the new base context.
     */
    void attachBaseContext(Activity context, Context newBase);

    void getVerifiedInfo(Context activity, OnVerifiedInfoCallback onVerifiedInfoCallback);
}
