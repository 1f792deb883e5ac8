// Stand-in for the builder of an in-tree Google Cast SDK proto message (play-services-cast, not served): the member the in-tree code calls, plain body.
package com.google.android.gms.internal.cast;

public final class ProtoMessageBuilder {
    ProtoMessageBuilder(Object unused) {
    }
}
