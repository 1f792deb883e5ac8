// Stand-in for the CSJ ad SDK's code-protection marker (not served).
package com.bytedance;

public @interface JProtect {
}
