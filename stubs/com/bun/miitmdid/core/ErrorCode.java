// Stand-in for the MSA OAID SDK (com.bun.miitmdid, a device service not served by any
// registry here): result codes of MdidSdkHelper.InitSdk.
package com.bun.miitmdid.core;

public final class ErrorCode {
    // 初始化成功，结果通过监听返回
    public static final int INIT_OK = 0;
    // 结果稍后通过监听返回
    public static final int INIT_ERROR_RESULT_DELAY = 1;
    // 设备不支持
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 2;

    private ErrorCode() {
    }
}
