/* Stand-in for the crash SDK's crash kinds (not served). */
package com.bytedance.d.hc;

public enum b {
    JAVA, NATIVE, ANR, CUSTOM_JAVA
}
