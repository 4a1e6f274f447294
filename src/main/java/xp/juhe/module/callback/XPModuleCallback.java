package xp.juhe.module.callback;

import org.json.JSONObject;

/**
 * Receives module results; XPPrivacyPolicy reports its outcome flag here, always with null data.
 */
public abstract class XPModuleCallback {
    /**
     * 方法回调
     * @param flag
     * @param data
     */
    public abstract void onResult(String flag, JSONObject data);
}
