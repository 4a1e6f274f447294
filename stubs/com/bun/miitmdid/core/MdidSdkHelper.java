// Stand-in for the MSA OAID SDK (com.bun.miitmdid, a device service not served by any
// registry here). It answers as a device without an OAID provider: InitSdk returns
// ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT and never calls the listener.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class MdidSdkHelper {
    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
