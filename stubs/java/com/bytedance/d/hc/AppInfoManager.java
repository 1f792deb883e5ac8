/* Stand-in for the crash SDK's crash kinds with their names (not served). */
package com.bytedance.d.hc;

public enum AppInfoManager {
    JAVA("java"), NATIVE("native"), ANR("anr");

    private final String typeName;

    AppInfoManager(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
