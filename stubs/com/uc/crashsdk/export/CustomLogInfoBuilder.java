// Stand-in for the crash SDK com.uc.crashsdk.export, which no registry here serves:
// collects a custom log's name, stack and key/value fields.
package com.uc.crashsdk.export;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomLogInfoBuilder {
    private final String name;
    private boolean addLogCat;
    private String stack;
    private final Map<String, String> fields = new LinkedHashMap<>();

    public CustomLogInfoBuilder(String name) {
        this.name = name;
    }

    public CustomLogInfoBuilder addLogCat(boolean add) {
        this.addLogCat = add;
        return this;
    }

    public CustomLogInfoBuilder stack(String stack) {
        this.stack = stack;
        return this;
    }

    public CustomLogInfoBuilder put(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public CustomLogInfo build() {
        return new CustomLogInfo(name, addLogCat, stack, fields);
    }
}
