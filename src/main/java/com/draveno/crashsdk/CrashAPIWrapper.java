/*
 * Wraps the crash-reporting CrashApi in static methods that share one static instance. Calls to
 * CustomLog made before Init are stored in a static list, and Init replays them once the instance
 * exists. CustomLog builds a custom log from a name, an optional stack and a flat JSON object
 * string. SetUserInfo needs Init to have run first, because it calls the instance directly.
 */
package com.draveno.crashsdk;

import android.content.Context;
import android.os.Bundle;

import com.uc.crashsdk.export.CrashApi;
import com.uc.crashsdk.export.CustomLogInfoBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashAPIWrapper {
    public static class LogInfo {
        public String dicDataJson;
        public String logName;
        public String stack;
    }

    /**
     * Null until Init runs; CustomLog uses this to choose between queuing and sending.
     */
    private static CrashApi _crashApi;
    private static List<LogInfo> _waitLog = new ArrayList<>();

    public static void Init(Context context, String logplus_appkey, boolean open_debug) {
        var bundle = new Bundle();
        bundle.putBoolean("mDebug", open_debug);

        _crashApi = CrashApi.createInstanceEx(context, logplus_appkey, open_debug, bundle);

        // Send all deferred logs
        for (LogInfo log : _waitLog) {
            // Each replay reaches CustomLog with _crashApi already set, so the entry is sent
            // rather than queued again.
            CustomLog(log.logName, log.stack, log.dicDataJson);
        }
    }

    /**
     * Init must have run first; the values go in as header fields UserId, RoleId and ServerId,
     * taken from name, uid and tag in that order.
     */
    public static void SetUserInfo(String name, String uid, String tag) {
        _crashApi.addHeaderInfo("UserId", name);
        _crashApi.addHeaderInfo("RoleId", uid);
        _crashApi.addHeaderInfo("ServerId", tag);
    }

    public static void CustomLog(String logName, String stack, String dicDataJson) {
        try {

            if (_crashApi == null) {
                var info = new LogInfo();
                info.logName = logName;
                info.stack = stack;
                info.dicDataJson = dicDataJson;

                _waitLog.add(info);
                return;
            }

            var builder = new CustomLogInfoBuilder(logName).addLogCat(true);
            // A null or empty stack leaves the builder without a stack.
            if (stack != null && !stack.equals("")) {
                builder.stack(stack);
            }

            // Each top-level key becomes a field holding its string value, e.g. {"lvl":"3"} adds
            // lvl=3; null or empty input adds no fields.
            var json = (dicDataJson != null && !dicDataJson.equals("")) ? new JSONObject(dicDataJson) : new JSONObject();
            json.keys().forEachRemaining(key -> {
                try {
                    builder.put(key, json.getString(key));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            });

            _crashApi.generateCustomLog(builder.build());

        } catch (JSONException e) {
            // Malformed JSON is rethrown unchecked, so nothing is sent and the caller sees the
            // error.
            throw new RuntimeException(e);
        }
    }
}
