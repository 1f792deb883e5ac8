// Stand-in for the CSJ ad SDK's app-download library (not served): the members the in-tree code calls, plain bodies.
package com.ss.android.downloadlib.u;

public class d extends RuntimeException {
    public d(Throwable cause) { super(cause); }
}
