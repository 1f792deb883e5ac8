// Stand-in for the Kuaishou ad SDK (not served): the members the in-tree code calls, plain bodies.
package com.kwad.sdk.api;

public interface KsFeedAd {
}
