/*
 * Holds the data from one login; its getters and setters do no checks, so unset strings stay null,
 * code stays 0 and verify stays false.
 */
package com.yy.sdk.listener;

/** Result of a channel login, handed to {@link OnLoginCallback#onLoginSuccess}. */
public class LoginResultParam {
    private String username;
    private String token;
    private String cchid;
    private boolean verify;
    private String msg;
    /**
     * YiyouExample's login callback reads this together with username and cchid.
     */
    private int code;

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public String getCchid() { return cchid; }

    public void setCchid(String cchid) { this.cchid = cchid; }

    public boolean isVerify() { return verify; }

    public void setVerify(boolean verify) { this.verify = verify; }

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }

    public int getCode() { return code; }

    public void setCode(int code) { this.code = code; }
}
