// Stand-in for the crash SDK com.uc.crashsdk.export, which no registry here serves:
// the finished custom log that CustomLogInfoBuilder makes and CrashApi writes.
package com.uc.crashsdk.export;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class CustomLogInfo {
    private final String name;
    private final boolean addLogCat;
    private final String stack;
    private final Map<String, String> fields;

    CustomLogInfo(String name, boolean addLogCat, String stack, Map<String, String> fields) {
        this.name = name;
        this.addLogCat = addLogCat;
        this.stack = stack;
        this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
    }

    public String getName() {
        return name;
    }

    public boolean isAddLogCat() {
        return addLogCat;
    }

    public String getStack() {
        return stack;
    }

    public Map<String, String> getFields() {
        return fields;
    }
}
