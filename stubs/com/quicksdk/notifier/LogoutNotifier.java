// Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry here serves: logout result callback.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
