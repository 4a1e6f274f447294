// Stand-in for the Geetest OnePass SDK's network-feature helper
// (com.geetest.onepassv2.e.a_2), which no registry here serves.
package com.geetest.onepassv2.e;

import android.net.ConnectivityManager;

import com.geetest.onelogin.q.l;

import java.lang.reflect.Method;

public final class a_2 {
    private a_2() {
    }

    /** Calls cm.stopUsingNetworkFeature(type, feature) by reflection; false when that fails. */
    public static boolean b(ConnectivityManager cm, int networkType, String feature) {
        try {
            Method m = cm.getClass().getMethod("stopUsingNetworkFeature", int.class, String.class);
            m.invoke(cm, networkType, feature);
            return true;
        } catch (Exception e) {
            l.d("stopUsingNetworkFeature failed: " + e);
            return false;
        }
    }
}
