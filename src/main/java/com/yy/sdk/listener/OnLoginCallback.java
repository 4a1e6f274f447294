package com.yy.sdk.listener;

/** Result of a login request. */
public interface OnLoginCallback {
    void onLoginSuccess(LoginResultParam param);

    void onLoginFailure(int code, String msg);
}
