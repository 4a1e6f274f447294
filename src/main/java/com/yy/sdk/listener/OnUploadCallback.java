package com.yy.sdk.listener;

/** Handed in with a role report. The framework declares no methods on it. */
public interface OnUploadCallback {
}
