// Stand-in for the CSJ ad SDK's plugin bridge (not served): the members the in-tree code calls, plain bodies.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    <T> T objectValue(int key, Class<T> type);
}
