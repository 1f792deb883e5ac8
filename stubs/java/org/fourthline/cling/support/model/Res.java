package org.fourthline.cling.support.model;

import org.seamless.util.MimeType;

/**
 * STAND-IN for Cling's Res: one resource of a DIDL-Lite item, its address, media type and size.
 */
public class Res {
    private final MimeType mimeType;
    private final Long size;
    private final String value;

    public Res(MimeType mimeType, Long size, String value) {
        this.mimeType = mimeType;
        this.size = size;
        this.value = value;
    }

    /** http-get:*:&lt;media type&gt;:* */
    public String getProtocolInfo() {
        return "http-get:*:" + mimeType + ":*";
    }

    public Long getSize() {
        return size;
    }

    public String getValue() {
        return value;
    }
}
