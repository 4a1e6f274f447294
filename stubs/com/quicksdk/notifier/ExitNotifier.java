// Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry here serves: exit result callback.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
