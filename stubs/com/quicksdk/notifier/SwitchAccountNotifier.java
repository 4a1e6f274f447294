// Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry here serves: callback for an account switch made in the channel's window.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
