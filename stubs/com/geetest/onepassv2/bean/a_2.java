// Stand-in for the Geetest OnePass SDK's request bean (com.geetest.onepassv2.bean.a_2),
// which no registry here serves: what the token request sends and what it brings back.
package com.geetest.onepassv2.bean;

import com.geetest.onepassv2.listener.OnePassListener;

public class a_2 {
    private final String appId;
    private final String accessId;
    private final String secret;
    private final String expand;
    private final OnePassListener listener;
    private volatile String consumeTime;
    private volatile String credential;

    public a_2(String appId, String accessId, String secret, String expand, OnePassListener listener) {
        this.appId = appId;
        this.accessId = accessId;
        this.secret = secret;
        this.expand = expand;
        this.listener = listener;
    }

    /** App id. */
    public String b() {
        return appId;
    }

    /** Operator access id. */
    public String j() {
        return accessId;
    }

    /** Operator secret. */
    public String k() {
        return secret;
    }

    /** Expand field passed through to the operator. */
    public String l() {
        return expand;
    }

    /** Records how long the request took, in ms. */
    public void m(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    /** Records the credential (session id) the operator gave. */
    public void n(String credential) {
        this.credential = credential;
    }

    public String getConsumeTime() {
        return consumeTime;
    }

    public String getCredential() {
        return credential;
    }

    public OnePassListener getListener() {
        return listener;
    }
}
