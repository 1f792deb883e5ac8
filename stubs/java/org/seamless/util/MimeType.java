package org.seamless.util;

/**
 * STAND-IN for seamless' MimeType (not served): a media type, "type/subtype".
 */
public class MimeType {
    private final String type;
    private final String subtype;

    public MimeType(String type, String subtype) {
        this.type = type;
        this.subtype = subtype;
    }

    @Override
    public String toString() {
        return type + "/" + subtype;
    }
}
