// Stand-in for the Kuaishou ad SDK (not served): the members the in-tree code calls, plain bodies.
package com.kwad.sdk.api;

public class KsAdSDK {
    public static KsLoadManager getLoadManager() { return null; }
}
