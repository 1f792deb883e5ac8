package com.tencent.rtmp;

import android.content.Context;

/**
 * STAND-IN for Tencent LiteAV SDK's TXLiveBase (not served here). The real SDK checks the licence
 * against Tencent's server; here the licence is only kept, no check is made and none is passed.
 */
public class TXLiveBase {

    private static final TXLiveBase INSTANCE = new TXLiveBase();
    private String licenceUrl;
    private String licenceKey;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        this.licenceUrl = url;
        this.licenceKey = key;
    }
}
