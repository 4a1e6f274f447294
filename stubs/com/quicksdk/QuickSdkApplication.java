// Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry here serves: the channel's base Application.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
