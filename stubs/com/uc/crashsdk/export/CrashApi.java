// Stand-in for the crash SDK com.uc.crashsdk.export, which no registry here serves:
// a working replacement that writes each custom log as a text file under
// <filesDir>/crashsdk/custom_<n>_<name>.log.
package com.uc.crashsdk.export;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An mDebug entry in args overrides the debug argument. generateCustomLog writes appKey, then the
 * addHeaderInfo entries in insertion order, then the name, logcat flag, stack if any and fields.
 * It numbers each file one past the directory's entry count and counts up until the name is free.
 */
public class CrashApi {
    private static final String TAG = "crashsdk";

    private final File logDir;
    private final boolean debug;
    private final Map<String, String> headers = new LinkedHashMap<>();

    private CrashApi(Context context, String appKey, boolean debug) {
        this.logDir = new File(context.getFilesDir(), "crashsdk");
        this.debug = debug;
        headers.put("appKey", appKey);
    }

    public static CrashApi createInstanceEx(Context context, String appKey, boolean debug, Bundle args) {
        if (args != null && args.containsKey("mDebug")) {
            debug = args.getBoolean("mDebug");
        }
        return new CrashApi(context, appKey, debug);
    }

    public void addHeaderInfo(String key, String value) {
        headers.put(key, value);
    }

    public File getLogDir() {
        return logDir;
    }

    /** Writes the log to a new file; false when it could not be written. */
    public boolean generateCustomLog(CustomLogInfo info) {
        if (info == null) {
            return false;
        }
        if (!logDir.isDirectory() && !logDir.mkdirs()) {
            Log.e(TAG, "cannot create " + logDir);
            return false;
        }
        String safeName = String.valueOf(info.getName()).replaceAll("[^A-Za-z0-9._-]", "_");
        // Number the logs in the order they are written.
        String[] existing = logDir.list();
        int n = existing == null ? 1 : existing.length + 1;
        File file;
        do {
            file = new File(logDir, "custom_" + n++ + "_" + safeName + ".log");
        } while (file.exists());

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> h : headers.entrySet()) {
            sb.append(h.getKey()).append(": ").append(h.getValue()).append('\n');
        }
        sb.append("logName: ").append(info.getName()).append('\n');
        sb.append("logcat: ").append(info.isAddLogCat()).append('\n');
        if (info.getStack() != null) {
            sb.append("stack:\n").append(info.getStack()).append('\n');
        }
        sb.append("fields:\n");
        for (Map.Entry<String, String> f : info.getFields().entrySet()) {
            sb.append(f.getKey()).append(": ").append(f.getValue()).append('\n');
        }

        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            w.write(sb.toString());
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
            return false;
        }
        if (debug) {
            Log.d(TAG, "custom log written to " + file);
        }
        return true;
    }
}
