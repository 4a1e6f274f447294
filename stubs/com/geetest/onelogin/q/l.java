// Stand-in for the Geetest OneLogin SDK's logger (com.geetest.onelogin.q.l),
// which no registry here serves: writes to android.util.Log.
package com.geetest.onelogin.q;

import android.util.Log;

public final class l {
    private static final String TAG = "OneLogin";

    private l() {
    }

    /** Debug log. */
    public static void b(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** Error log. */
    public static void d(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
