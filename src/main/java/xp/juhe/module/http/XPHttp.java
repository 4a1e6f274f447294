package xp.juhe.module.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import xp.juhe.base.callback.XPChannelCallback;
import xp.juhe.base.util.XPUtil;

/**
 * Each call sends one GET request. The outcome comes back later through the callback, on an OkHttp
 * worker thread, not the caller's thread.
 */
public class XPHttp {

    /**
     * get 方式请求数据
     *
     * @param url
     * @param params
     * @param callback
     */
    public void sendGet(final String url, final String params, XPChannelCallback callback) {
        // params must already be an encoded query string. It is appended after "?" unchanged, so
        // empty params still leave a trailing "?".
        final String okhttp_url = url + "?" + params;
        okhttpGet(okhttp_url, callback);
    }

    /**
     * OKHttp库的get请求
     *
     * @param okhttp_url
     * @param requestCallback 只接收本次请求的结果
     */
    private void okhttpGet(String okhttp_url, final XPChannelCallback requestCallback) {
        XPUtil.xpLog("XP_SDK", "XPHttp okhttp_url =====>>>>>" + okhttp_url);
        Request request = new Request.Builder().url(okhttp_url).get().build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No response was received at all, or its body could not be read. This is reported
                // as code -100 with the exception message.
                XPUtil.xpLog("XP_SDK", "XPHttp okhttp_onFailure =====>>>>>" + e.getMessage());
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", -100);
                    jsonObject.put("msg", e.getMessage());
                    requestCallback.result("HTTP_REQUEST_FAIL", jsonObject);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and can be consumed only once.
                final String result = response.body().string();
                XPUtil.xpLog("XP_SDK", "XPHttp okhttp_result =====>>>>>" + result);
                // The HTTP status is not checked. Only the body's "code" decides the outcome.
                try {
                    // The body must be a JSON object with "code" and "msg", and "data" on success.
                    // If any is missing, or the body is not JSON, it is reported as a failure.
                    int jsonCode = new JSONObject(result).getInt("code");
                    String jsonMsg = new JSONObject(result).getString("msg");
                    JSONObject jsonObject = new JSONObject();
                    // Only code 0 is success. "data" is passed on as a string, so callers parse it
                    // again; on failure it is dropped.
                    if (jsonCode == 0) {
                        String jsonData = new JSONObject(result).getString("data");
                        jsonObject.put("code", jsonCode);
                        jsonObject.put("msg", jsonMsg);
                        jsonObject.put("data", jsonData);
                        requestCallback.result("HTTP_REQUEST_SUCCESS", jsonObject);
                    } else {
                        jsonObject.put("code", jsonCode);
                        jsonObject.put("msg", jsonMsg);
                        requestCallback.result("HTTP_REQUEST_FAIL", jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, new IOException(e));
                }
            }
        });
    }
}
