// Stand-in for the mobile operator's token server, which is not reachable here:
// a loopback HTTP server that checks the OnePass signature
// (HMAC-SHA256 of accessId + timeStamp, key = md5(secret).substring(3, 19)) and
// hands out a fresh random session id when it matches.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The timestamp is never sent, so signed recomputes the HMAC for every millisecond from now back
 * 30 seconds, up to 30,001 tries per request. start must run before url, echoUrl or stop, as they
 * read the server it creates. Both paths answer through SdkServer.send, and each granted session
 * id is a new random UUID.
 */
public class OperatorTokenServer {
    /** How far back (ms) a request's unsent timestamp may lie. */
    private static final long WINDOW_MS = 30_000;

    private final Map<String, String> secrets;
    private HttpServer server;

    /** secrets: access id to secret. */
    public OperatorTokenServer(Map<String, String> secrets) {
        this.secrets = new HashMap<>(secrets);
    }

    public OperatorTokenServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/token", this::token);
        // Test hook: answers the posted body back as plain text (not JSON).
        server.createContext("/echo", ex -> SdkServer.send(ex, "text/plain",
                new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/token";
    }

    public String echoUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    public void stop() {
        server.stop(0);
    }

    private void token(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String accessId = form.get("accessId");
        String secret = accessId == null ? null : secrets.get(accessId);
        if (secret == null) {
            SdkServer.send(ex, "application/json", "{\"success\":\"false\",\"msg\":\"unknown accessId\"}");
        } else if (signed(accessId, secret, form.get("sign"))) {
            SdkServer.send(ex, "application/json", "{\"success\":\"true\",\"data\":\"{\\\"sessionId\\\":\\\"" + UUID.randomUUID() + "\\\"}\"}");
        } else {
            SdkServer.send(ex, "application/json", "{\"success\":\"false\",\"msg\":\"sign mismatch\"}");
        }
    }

    private static boolean signed(String accessId, String secret, String sign) {
        if (sign == null) {
            return false;
        }
        try {
            String key = hex(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8))).substring(3, 19);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            long now = System.currentTimeMillis();
            for (long t = now; t >= now - WINDOW_MS; t--) {
                if (sign.equals(hex(mac.doFinal((accessId + t).getBytes(StandardCharsets.UTF_8))))) {
                    return true;
                }
            }
            return false;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
