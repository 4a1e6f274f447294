package com.yy.sdk.listener;

/** Result of a payment. */
public interface OnPayCallback {
    void paySuccess(int code, String msg);

    void payError(int code, String msg);
}
