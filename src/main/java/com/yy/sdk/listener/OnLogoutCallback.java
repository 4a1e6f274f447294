package com.yy.sdk.listener;

/** Told when the user has logged out (or switched account in the channel). */
public interface OnLogoutCallback {
    void onSuccess();
}
