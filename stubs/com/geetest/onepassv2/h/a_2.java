// Stand-in for the Geetest OnePass SDK's operator HTTP client
// (com.geetest.onepassv2.h.a_2), which no registry here serves: posts the
// token request as a form and returns the answer's body.
package com.geetest.onepassv2.h;

import android.net.Network;

import com.geetest.onelogin.q.l;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class a_2 {
    private a_2() {
    }

    /** Returns the 2xx response body, or null on any failure. */
    public static String a(String url, String appId, String accessId, String sign, String expand,
                           Network network, com.geetest.onepassv2.bean.a_2 bean) {
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) (network != null ? network.openConnection(u) : u.openConnection());
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            byte[] body = ("appId=" + enc(appId) + "&accessId=" + enc(accessId)
                    + "&sign=" + enc(sign) + "&expand=" + enc(expand)).getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                l.d("operator answered HTTP " + code);
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buf.write(chunk, 0, n);
                }
                return buf.toString(StandardCharsets.UTF_8.name());
            }
        } catch (IOException e) {
            l.d("operator request failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String enc(String s) {
        return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
