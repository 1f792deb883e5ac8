package com.tencent.rtmp;

import java.util.Map;

/**
 * STAND-IN for Tencent LiteAV SDK's TXVodPlayConfig (not served here): the HTTP headers of a play.
 */
public class TXVodPlayConfig {

    private Map<String, String> headers;

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
