/*
 * Background task that requests a token from the mobile carrier, then reports the outcome through
 * listener calls on the shared request bean. The background method a(String...) signs the request
 * and performs it over the given Network. The result method a(String) releases the network
 * binding, records elapsed time on the bean and dispatches success or failure. startTime is set by
 * the background step and read by the result step, so the background step must run first.
 */
package com.geetest.onepassv2.g;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.text.TextUtils;

import com.geetest.onelogin.q.l;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 向移动运营商请求 token
 */
public class a_2 extends com.geetest.onelogin.p.a_2<String, Void, String> {

    /**
     * Together with networkCallback, this decides which release path runs once the request
     * finishes.
     */
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    private com.geetest.onepassv2.bean.a_2 requestBean;
    private Context context;
    private Network network;
    /**
     * Boxed value set in the background step just before signing and read when computing total
     * time.
     */
    private Long startTime;

    public a_2(com.geetest.onepassv2.bean.a_2 requestBean, Context context, Network network, ConnectivityManager cm, ConnectivityManager.NetworkCallback networkCallback) {
        this.requestBean = requestBean;
        this.context = context;
        this.network = network;
        connectivityManager = cm;
        this.networkCallback = networkCallback;
    }

    @Override
    protected String a(String... url) {
        // When c() is true, no request is made and null is returned.
        if (c()) {
            return null;
        }
        // 发起移动请求前记录开始时间
        startTime = System.currentTimeMillis();
        l.b("\u79fb\u52a8\u8fd0\u8425\u5546\u5f00\u59cb\u8bf7\u6c42");
        try {
            String appId = requestBean.b();
            String accessId = requestBean.j();
            String sk = requestBean.k();
            long timeStamp = System.currentTimeMillis();
            String content = accessId + timeStamp;
            // The key is the 16 characters at indices 3 through 18 of the string f.a returns for
            // sk; the content signed is accessId followed by the decimal millisecond timestamp.
            String secretKey = com.geetest.onelogin.f.b.f.a(sk).substring(3, 19);
            String sign = com.geetest.onelogin.f.b.a_2.b(content, secretKey);
            String expand = requestBean.l();

            // Only url[0] is used; any further arguments are ignored.
            return com.geetest.onepassv2.h.a_2.a(url[0],
                    appId, accessId, sign, expand, network, requestBean);
        } catch (Exception e) {
            // Any exception is logged and null is returned, which the result step handles as an
            // empty result.
            l.b(e.toString());
        }
        return null;
    }

    @Override
    protected void a(String result) {
        l.b("");
        // With a registered callback it is unregistered on API 21 and up; with only a manager,
        // e.a_2.b is called with TYPE_MOBILE and "enableHIPRI".
        if (connectivityManager != null && networkCallback != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        } else if (connectivityManager != null) {
            com.geetest.onepassv2.e.a_2.b(connectivityManager, ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
        }

        // Elapsed milliseconds are stored as a string, e.g. 350 becomes "350", before the c()
        // check, so timing is kept even when no listener is called.
        long totalTime = System.currentTimeMillis() - startTime;
        requestBean.m("" + totalTime);

        if (c()) {
            return;
        }
        // A null or empty result is reported as a failure with empty strings.
        if (TextUtils.isEmpty(result)) {
            l.d("");
            com.geetest.onepassv2.listener.a_2.a("", "", requestBean);
            return;
        }

        // 移动请求 token 完毕
        l.b("\u79fb\u52a8\u8fd0\u8425\u5546\u8bf7\u6c42\u6210\u529f\uff0c\u7ed3\u679c\u4e3a: " + result);
        try {
            JSONObject tempResult = new JSONObject(result);
            String success = tempResult.getString("success");
            // Since getString converts values to text, a JSON boolean true also matches here.
            if ("true".equals(success)) {
                String resultData = tempResult.getString("data");
                // The data field holds JSON as a string, so it is parsed a second time to reach
                // sessionId.
                JSONObject dataJson = new JSONObject(resultData);
                String credential = dataJson.getString("sessionId");
                requestBean.n(credential);
                com.geetest.onepassv2.listener.a_2.a("", requestBean);
            } else {
                l.d("\u79fb\u52a8\u8fd0\u8425\u5546\u8bf7\u6c42\u6210\u529f\uff0c\u83b7\u53d6 token \u5931\u8d25: " + result);
                com.geetest.onepassv2.listener.a_2.a("", tempResult, requestBean);
            }
        } catch (Exception e) {
            // On any parse error the result is passed on as a JSON object if it parses, otherwise
            // as the raw string, and the error is logged after the listener call.
            try {
                com.geetest.onepassv2.listener.a_2.a("", new JSONObject(result), requestBean);
            } catch (JSONException jsonException) {
                com.geetest.onepassv2.listener.a_2.a("", result, requestBean);
            }
            l.d(e.toString());
        }
    }
}
