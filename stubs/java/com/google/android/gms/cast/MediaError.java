/* Stand-in for the Google Cast SDK (play-services-cast, not served): a media error as its in-tree creator builds it. */
package com.google.android.gms.cast;

import org.json.JSONObject;

public class MediaError {
    private final String type;
    private final long requestId;
    private final Integer detailedErrorCode;
    private final String reason;
    private final JSONObject customData;

    public MediaError() {
        this(null, 0L, null, null, null);
    }

    public MediaError(String type, long requestId, Integer detailedErrorCode, String reason, JSONObject customData) {
        this.type = type;
        this.requestId = requestId;
        this.detailedErrorCode = detailedErrorCode;
        this.reason = reason;
        this.customData = customData;
    }
}
