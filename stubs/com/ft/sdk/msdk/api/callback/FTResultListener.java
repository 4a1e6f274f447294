// Stand-in for FTGameSDK's result listener (channel sign-in and billing), which no registry here
// serves: only the two members the YIYOU adapter implements.
package com.ft.sdk.msdk.api.callback;

import android.os.Bundle;

/** Result of an FTGameSDK call: a Bundle of data on success, a code and message on failure. */
public interface FTResultListener {
    void onSuccess(Bundle bundle);

    void onFail(int code, String msg);
}
