// Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry here serves: init, exit and the activity lifecycle hooks (recorded by name).
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * init marks the SDK initialized only when product code and key are both non-empty, then reports
 * the result to QuickSDK's init notifier if one is set; User's login and switchAccount check
 * isInitialized first. Each lifecycle hook only appends its name to calls.
 */
public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    private boolean initialized;
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static Sdk getInstance() { return INSTANCE; }

    public void init(Activity activity, String productCode, String productKey) {
        List<String> missing = new ArrayList<>();
        if (TextUtils.isEmpty(productCode)) missing.add("productCode");
        if (TextUtils.isEmpty(productKey)) missing.add("productKey");
        initialized = missing.isEmpty();
        InitNotifier n = QuickSDK.getInstance().getInitNotifier();
        if (n == null) return;
        if (initialized) n.onSuccess();
        else n.onFailed("init failed: missing " + TextUtils.join(" and ", missing), "");
    }

    boolean isInitialized() { return initialized; }

    /** Names of the lifecycle calls received, in order (hook for tests). */
    public List<String> getCalls() { return calls; }

    public void onCreate(Activity activity) { calls.add("onCreate"); }
    public void onStart(Activity activity) { calls.add("onStart"); }
    public void onResume(Activity activity) { calls.add("onResume"); }
    public void onPause(Activity activity) { calls.add("onPause"); }
    public void onStop(Activity activity) { calls.add("onStop"); }
    public void onRestart(Activity activity) { calls.add("onRestart"); }
    public void onDestroy(Activity activity) { calls.add("onDestroy"); }
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { calls.add("onActivityResult"); }
    public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }

    public void exit(Activity activity) {
        ExitNotifier n = QuickSDK.getInstance().getExitNotifier();
        if (n != null) n.onSuccess();
    }
}
