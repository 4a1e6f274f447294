// Stand-in for the ad-attribution module (an ad service, not available here). XPTouFangModel makes
// a new instance for every call, so the events are kept in one static list, each as its name and
// the bundle's keys and values, and logged.
package xp.toufang.module;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class XPTFModule {

    public static final List<String> events = new CopyOnWriteArrayList<>();

    public XPTFModule() {
    }

    private static void record(String name, Bundle bundle) {
        StringBuilder event = new StringBuilder(name);
        for (String key : bundle == null ? new TreeSet<String>() : new TreeSet<>(bundle.keySet())) {
            event.append(' ').append(key).append('=').append(bundle.get(key));
        }
        Log.d("XP_TF", event.toString());
        events.add(event.toString());
    }

    public void onApplication(Context context) {
        record("onApplication", null);
    }

    public void onCreate(Context context) {
        record("onCreate", null);
    }

    public void onLoginEvent(Bundle bundle) {
        record("onLoginEvent", bundle);
    }

    public void onRegistEvent(Bundle bundle) {
        record("onRegistEvent", bundle);
    }

    public void onPurchaseEvent(Bundle bundle) {
        record("onPurchaseEvent", bundle);
    }

    public void onResume(Context context) {
        record("onResume", null);
    }

    public void onPause(Context context) {
        record("onPause", null);
    }

    public void onDestroy(Context context) {
        record("onDestroy", null);
    }
}
