package xp.juhe.base.callback;

import org.json.JSONObject;

/**
 * Receives results from the channel SDK and from HTTP requests (e.g. "HTTP_REQUEST_SUCCESS").
 */
public abstract class XPChannelCallback {
    /**
     * 结果回调
     * @param flag 结果标识
     * @param data 结果数据，可能为null
     */
    public abstract void result(String flag, JSONObject data);
}
