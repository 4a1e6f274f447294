// Stand-in for the Geetest OnePass SDK's result listener, which no registry here
// serves: hears whether the operator token request succeeded.
package com.geetest.onepassv2.listener;

public interface OnePassListener {
    /** The operator gave a token; credential is its session id. */
    void onTokenSuccess(String credential);

    /** The request failed; reason is the operator's answer (JSON or raw text) or "". */
    void onTokenFail(String reason);
}
