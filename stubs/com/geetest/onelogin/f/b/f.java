// Stand-in for the Geetest OneLogin SDK's MD5 helper (com.geetest.onelogin.f.b.f),
// which no registry here serves.
package com.geetest.onelogin.f.b;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class f {
    private f() {
    }

    /** MD5 of the UTF-8 bytes of s, as 32 lowercase hex digits. */
    public static String a(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
