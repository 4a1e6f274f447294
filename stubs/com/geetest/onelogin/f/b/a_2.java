// Stand-in for the Geetest OneLogin SDK's HMAC helper (com.geetest.onelogin.f.b.a_2),
// which no registry here serves.
package com.geetest.onelogin.f.b;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class a_2 {
    private a_2() {
    }

    /** HMAC-SHA256 of content (UTF-8) keyed with key (UTF-8), as lowercase hex. */
    public static String b(String content, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] out = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
