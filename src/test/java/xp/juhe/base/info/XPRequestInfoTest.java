/*
 * Tests the query strings built by XPRequestInfo. parse turns one into URL-decoded pairs in key
 * order. From those pairs, the activation test recomputes the signature and the login test checks
 * the time and access_token fields.
 */
package xp.juhe.base.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xp.juhe.base.bean.XPBean;

@RunWith(RobolectricTestRunner.class)
public class XPRequestInfoTest {

    /**
     * TreeMap keeps keys sorted, which the signature check below relies on. Splitting with limit 2
     * keeps any '=' inside a value, and a pair with no '=' at all would throw on kv[1].
     */
    private static Map<String, String> parse(String query) throws Exception {
        Map<String, String> map = new TreeMap<>();
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(kv[0], URLDecoder.decode(kv[1], "utf-8"));
        }
        return map;
    }

    @Test
    public void activateIsSignedWithSortedPairsAndAppKey() throws Exception {
        XPBean.appKey = "Key*9";
        XPBean.package_id = "20001";
        XPBean.device_os = "Model X";
        // An empty IMEI must leave the imei key out of the request entirely.
        XPBean.imei = "";
        Map<String, String> params = parse(XPRequestInfo.activate());
        String sign = params.remove("sign");
        assertFalse(params.containsKey("imei"));
        assertEquals("Model X", params.get("device_os"));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        // The expected sign is the MD5 of the sorted key=value pairs joined by '&' plus the app
        // key, the whole string lower-cased. %032x renders it as 32 hex digits, keeping leading
        // zeros.
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest((plain + XPBean.appKey).toLowerCase().getBytes());
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
    }

    @Test
    public void loginCarriesThePassedTimeOrItsOwn() throws Exception {
        Bundle data = new Bundle();
        data.putString("openid", "u1");
        data.putString("time", "1700000000");
        assertEquals("1700000000", parse(XPRequestInfo.getLoginData(data)).get("time"));
        // A time of -1 makes the request carry the current time in seconds instead; the check
        // allows up to a minute of drift.
        data.putString("time", "-1");
        long own = Long.parseLong(parse(XPRequestInfo.getLoginData(data)).get("time"));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - own) < 60);
        // With no access_token in the bundle, the request carries 0.
        assertEquals("0", parse(XPRequestInfo.getLoginData(data)).get("access_token"));
    }
}
