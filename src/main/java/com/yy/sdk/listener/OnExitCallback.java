package com.yy.sdk.listener;

/** Handed in with an exit request. The framework declares no methods on it. */
public interface OnExitCallback {
}
