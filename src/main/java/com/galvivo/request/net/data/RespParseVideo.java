/*
 * Holds a video parse response bound by Gson: a play URL, request headers and integer settings.
 * Only the direct flag is read back, through isRedirect.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class RespParseVideo {
     @SerializedName("playUrl")
     private String playUrl;
     @SerializedName("headers")
     private HashMap<String ,String> headers;
     @SerializedName("fitMode")
     private int fitMode;
     @SerializedName("direct")
     private int direct;
     @SerializedName("timeout")
     private int timeout;
     @SerializedName("mirrorMode")
     private int mirrorMode;


    /**
     * True only when direct is exactly 1; 0, 2 or a missing key (which leaves 0) all give false.
     */
    public boolean isRedirect() {
        return direct == 1;
    }


    // The JSON string is ignored; an empty instance is returned.
    public static RespParseVideo createFromJsonStr(String jsonStr) {
        RespParseVideo videoV3 = new RespParseVideo();
        return videoV3;
    }
}
