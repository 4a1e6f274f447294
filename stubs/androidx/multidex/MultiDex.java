// Stand-in for androidx.multidex (not served by any registry here): only install(Context).
// On API 21+ the ART runtime loads every classes*.dex of the APK itself, so install has
// nothing to do.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    // 无操作：API 21+ 由运行时加载全部dex
    public static void install(Context context) {
    }
}
