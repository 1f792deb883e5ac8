// Stand-in for the CSJ ad SDK's app-download library (not served): the members the in-tree code calls, plain bodies.
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;

public class ClientInfo {
    private static final ClientInfo INSTANCE = new ClientInfo();

    public static ClientInfo getInstance() { return INSTANCE; }

    public void startDownload(long appId) {}
    public Activity getActivity() { return null; }
}
