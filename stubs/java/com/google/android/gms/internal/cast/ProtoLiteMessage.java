// Stand-in for the Google Cast SDK's bundled protobuf-lite message base (play-services-cast, not served): the members the in-tree code calls, plain bodies.
package com.google.android.gms.internal.cast;

public abstract class ProtoLiteMessage {
    protected abstract Object dynamicMethod(int method, Object arg0, Object arg1);

    protected static void registerDefaultInstance(Class type, ProtoLiteMessage defaultInstance) {
    }

    protected static Object newMessageInfo(ProtoLiteMessage defaultInstance, String info, Object[] objects) {
        return null;
    }
}
