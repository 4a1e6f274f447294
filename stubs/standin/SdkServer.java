// Stand-in for the game's SDK server (not available here): a plain server on 127.0.0.1 that
// answers each path the xp.juhe SDK calls with {"code","msg","data"}, computed from the request.
// "data" is a JSON string, as the SDK parses it again. A request that lacks a field its path needs
// gets code 1 and a message naming the field.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * handle parses the query, appends it with its path to requests, and answers /policy with a page
 * whose buttons call Juheh5.policyCb; every other path goes through answer. Any exception there,
 * including a missing field from need, becomes code 1 with its message. Login gives each new
 * openid an id counting up from 100001, with is_reg 1 only the first time. Pay create queues the
 * order under its user, and orders_call_client removes that queue as it returns it. handle is
 * synchronized, so the users and orders maps see one request at a time.
 */
public class SdkServer {

    // start_up answers, settable
    public volatile int isPolicyShow = 1;
    public volatile int isPermissionOn = 1;
    // Paths that answer code 1 whatever they get, for a run that wants a server failure.
    public final Set<String> failing = new HashSet<>();
    // Every request as path and its decoded parameters, in order.
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    private final Map<String, Integer> users = new HashMap<>();
    private final Map<String, JSONArray> orders = new HashMap<>();
    private HttpServer server;

    public SdkServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** The address for XPBean.server_url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        q.put("path", path);
        requests.add(q);
        String body;
        try {
            if (path.equals("/policy")) {
                send(exchange, "text/html", "<html><body><p>Privacy policy</p>"
                        + "<button onclick=\"Juheh5.policyCb(0,'agree','')\">Agree</button>"
                        + "<button onclick=\"Juheh5.policyCb(1,'refuse','')\">Refuse</button></body></html>");
                return;
            }
            body = answer(path, q).toString();
        } catch (Exception e) {
            body = reply(1, e.getMessage(), "").toString();
        }
        send(exchange, "application/json", body);
    }

    private JSONObject answer(String path, Map<String, String> q) throws Exception {
        if (failing.contains(path)) {
            return reply(1, "refused by the server", "");
        }
        JSONObject data = new JSONObject();
        switch (path) {
            case "/api/user/start_up":
                data.put("is_policy_show", isPolicyShow);
                data.put("policy_url", url() + "/policy");
                data.put("is_permission_on", isPermissionOn);
                break;
            case "/api/user/firstup":
                need(q, "package_id");
                break;
            case "/api/user/login": {
                String openid = need(q, "openid");
                boolean isNew = !users.containsKey(openid);
                if (isNew) {
                    users.put(openid, 100000 + users.size() + 1);
                }
                data.put("user_id", users.get(openid));
                data.put("is_reg", isNew ? 1 : 0);
                break;
            }
            case "/api/pay/create": {
                JSONObject params = new JSONObject();
                for (String key : new String[]{"server_id", "server_name", "role_id", "role_name",
                        "role_level", "goods_id", "goods_name", "amount"}) {
                    params.put(key, need(q, key));
                }
                String userId = need(q, "user_id");
                data.put("trade_no", "XP" + System.currentTimeMillis() + UUID.randomUUID().toString().substring(0, 8));
                data.put("sdk_info", q.containsKey("sdk_info") ? q.get("sdk_info") : "");
                data.put("params", params.toString());
                JSONObject order = new JSONObject(params.toString()).put("user_id", Integer.parseInt(userId));
                orders.computeIfAbsent(userId, k -> new JSONArray()).put(order);
                break;
            }
            case "/api/pay/orders_call_client": {
                // Each order goes back to the client once.
                JSONArray list = orders.remove(need(q, "user_id"));
                return reply(0, "success", (list == null ? new JSONArray() : list).toString());
            }
            case "/api/role/login":
            case "/api/role/reg":
            case "/api/role/event":
                need(q, "user_id");
                need(q, "server_id");
                need(q, "role_id");
                break;
            default:
                return reply(404, "no such path " + path, "");
        }
        return reply(0, "success", data.toString());
    }

    private static String need(Map<String, String> q, String key) {
        String value = q.get(key);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + key);
        }
        return value;
    }

    private static JSONObject reply(int code, String msg, String data) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers 200 with the body as the given content type, in UTF-8. */
    static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
