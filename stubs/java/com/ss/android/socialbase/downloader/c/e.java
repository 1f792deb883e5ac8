/* Stand-in for the CSJ ad SDK's app-download library (not served): the members its in-tree callers use, plain bodies. */
package com.ss.android.socialbase.downloader.c;

public class e {
    public Object d(com.ss.android.socialbase.downloader.h.b downloadInfo, com.ss.android.socialbase.downloader.u.d baseFailedException, int status) { return null; }
}
