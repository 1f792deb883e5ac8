// Stand-in for the Google Cast SDK's bundled protobuf-lite message-or-builder type (play-services-cast, not served): the type the in-tree code names.
package com.google.android.gms.internal.cast;

public interface ProtoLiteMessageOrBuilder {
}
