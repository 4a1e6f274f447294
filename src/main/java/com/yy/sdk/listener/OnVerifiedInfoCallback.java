package com.yy.sdk.listener;

/** Handed in with a real-name (verified info) request. The framework declares no methods on it. */
public interface OnVerifiedInfoCallback {
}
