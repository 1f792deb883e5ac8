/* Stand-in for the CSJ ad SDK's app-download library (not served): its download failure, an error code with a message. */
package com.ss.android.socialbase.downloader.u;

public class d extends Exception {
    private final int errorCode;

    public d(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int d() { return errorCode; }
}
