package org.fourthline.cling.model.types;

/**
 * STAND-IN for Cling's DeviceType: urn:&lt;namespace&gt;:device:&lt;type&gt;:&lt;version&gt;, kept as its text.
 */
public class DeviceType {
    private final String text;

    public DeviceType(String namespace, String type, int version) {
        this("urn:" + namespace + ":device:" + type + ":" + version);
    }

    public DeviceType(String text) {
        // Stored unparsed; Cling keeps namespace, type and version apart.
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
