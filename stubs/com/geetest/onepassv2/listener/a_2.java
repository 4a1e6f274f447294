// Stand-in for the Geetest OnePass SDK's result dispatcher
// (com.geetest.onepassv2.listener.a_2), which no registry here serves:
// tells the request bean's listener the outcome.
package com.geetest.onepassv2.listener;

import com.geetest.onelogin.q.l;

import org.json.JSONObject;

public final class a_2 {
    private a_2() {
    }

    /** Success: the bean already holds the credential. */
    public static void a(String msg, com.geetest.onepassv2.bean.a_2 bean) {
        l.b("token success " + msg);
        OnePassListener listener = bean.getListener();
        if (listener != null) {
            listener.onTokenSuccess(bean.getCredential());
        }
    }

    /** Failure with the operator's JSON answer. */
    public static void a(String msg, JSONObject answer, com.geetest.onepassv2.bean.a_2 bean) {
        a(msg, answer == null ? "" : answer.toString(), bean);
    }

    /** Failure with the operator's raw answer (may be empty). */
    public static void a(String msg, String answer, com.geetest.onepassv2.bean.a_2 bean) {
        l.d("token failure " + msg + " " + answer);
        OnePassListener listener = bean.getListener();
        if (listener != null) {
            listener.onTokenFail(answer == null ? "" : answer);
        }
    }
}
