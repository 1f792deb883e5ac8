/* Stand-in for the CSJ ad SDK's app-download library (not served): the members its in-tree callers use, plain bodies. */
package com.ss.android.socialbase.downloader.downloader;

public class tt {
}
