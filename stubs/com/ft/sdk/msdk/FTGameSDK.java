// Stand-in for FTGameSDK (channel sign-in and billing), which no registry here serves: a local
// guest account instead of the channel's login window, no real billing, and hooks for tests.
package com.ft.sdk.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ft.sdk.msdk.api.callback.FTResultListener;
import com.ft.sdk.msdk.model.pay.MPayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Singleton entry point. All callbacks are answered synchronously on the calling thread.
 * Login works once initSDK has succeeded (an app key was given); payments fail unless a test
 * calls {@link #setPaid(boolean)}.
 */
public class FTGameSDK {

    /** Channel id the stand-in reports as cchid. */
    public static final String CHANNEL_ID = "ft_standin";

    private static FTGameSDK instance;
    private static int guestCounter;

    private String appKey;
    private boolean initialized;
    private FTResultListener backToLoginListener;
    private Bundle lastLogin;
    private boolean paid;
    private MPayInfo lastPayInfo;
    private HashMap<String, String> roleInfo;
    private final List<String> lifecycleCalls = new ArrayList<>();

    private FTGameSDK() {
    }

    public static synchronized FTGameSDK getInstance() {
        if (instance == null) {
            instance = new FTGameSDK();
        }
        return instance;
    }

    /** Test hook: drops the singleton so the next getInstance() starts clean. */
    public static synchronized void reset() {
        instance = null;
    }

    /** Succeeds when appKey is non-empty; keeps the key either way. */
    public void initSDK(Context context, String appKey, FTResultListener listener) {
        this.appKey = appKey;
        initialized = appKey != null && !appKey.isEmpty();
        if (initialized) {
            listener.onSuccess(new Bundle());
        } else {
            listener.onFail(-1, "no app key");
        }
    }

    /** Signs in a new guest account; fails while initSDK has not succeeded. */
    public void login(Activity activity, FTResultListener listener) {
        if (!initialized) {
            listener.onFail(-1, "sdk not initialized");
            return;
        }
        lastLogin = newGuest();
        listener.onSuccess(lastLogin);
    }

    /** Kept; {@link #switchAccount(boolean)} reports through it. */
    public void setBackToLoginListener(FTResultListener listener) {
        this.backToLoginListener = listener;
    }

    /** Answers onSuccess only after {@link #setPaid(boolean)} with true; onFail otherwise. */
    public void pay(Activity activity, MPayInfo info, FTResultListener listener) {
        lastPayInfo = info;
        if (paid) {
            Bundle bundle = new Bundle();
            bundle.putString("order_id", info.getDoid());
            listener.onSuccess(bundle);
        } else {
            listener.onFail(-1, "unpaid");
        }
    }

    public void exit(Activity activity, FTResultListener listener) {
        listener.onSuccess(new Bundle());
    }

    public void createRoleInfo(HashMap<String, String> info) {
        roleInfo = info;
    }

    public void onStart() { lifecycleCalls.add("onStart"); }

    public void onResume() { lifecycleCalls.add("onResume"); }

    public void onPause() { lifecycleCalls.add("onPause"); }

    public void onStop() { lifecycleCalls.add("onStop"); }

    public void onRestart() { lifecycleCalls.add("onRestart"); }

    public void onDestroy() { lifecycleCalls.add("onDestroy"); }

    public void onNewIntent(Intent intent) { lifecycleCalls.add("onNewIntent"); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lifecycleCalls.add("onActivityResult");
    }

    // ---- hooks for tests and runs ----

    /** Acts as the user switching account in the channel's window: a new guest, or a failure. */
    public void switchAccount(boolean ok) {
        if (backToLoginListener == null) {
            return;
        }
        if (ok) {
            lastLogin = newGuest();
            backToLoginListener.onSuccess(lastLogin);
        } else {
            backToLoginListener.onFail(-1, "switch account failed");
        }
    }

    public void setPaid(boolean paid) { this.paid = paid; }

    public String getAppKey() { return appKey; }

    /** The guest Bundle of the last login or account switch. */
    public Bundle getLastLogin() { return lastLogin; }

    public MPayInfo getLastPayInfo() { return lastPayInfo; }

    public HashMap<String, String> getRoleInfo() { return roleInfo; }

    public List<String> getLifecycleCalls() { return lifecycleCalls; }

    private static synchronized Bundle newGuest() {
        Bundle bundle = new Bundle();
        bundle.putString("appid", "guest" + (++guestCounter));
        bundle.putString("login_token", UUID.randomUUID().toString());
        bundle.putString("cchid", CHANNEL_ID);
        return bundle;
    }
}
