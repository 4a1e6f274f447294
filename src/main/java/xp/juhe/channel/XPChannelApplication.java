/*
 * Application entry that only defers to the QuickSDK base class startup.
 */
package xp.juhe.channel;

import com.quicksdk.QuickSdkApplication;

/**
 * 渠道Application
 */

public class XPChannelApplication extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
