package org.fourthline.cling.model.types;

/**
 * STAND-IN for Cling's ServiceType (DLNA library, not served): a UPnP service type,
 * urn:&lt;namespace&gt;:service:&lt;type&gt;:&lt;version&gt;.
 */
public class ServiceType {
    private final String namespace;
    private final String type;
    private final int version;

    public ServiceType(String namespace, String type, int version) {
        this.namespace = namespace;
        this.type = type;
        this.version = version;
    }

    /** Parses "urn:schemas-upnp-org:service:AVTransport:1"; null when the text is no service type. */
    public static ServiceType valueOf(String s) {
        String[] p = s == null ? new String[0] : s.trim().split(":");
        if (p.length != 5 || !"urn".equals(p[0]) || !"service".equals(p[2])) return null;
        try {
            return new ServiceType(p[1], p[3], Integer.parseInt(p[4]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The same namespace and type, at the given version or a later one. */
    public boolean implementsVersion(ServiceType that) {
        return that != null && namespace.equals(that.namespace) && type.equals(that.type) && version >= that.version;
    }

    @Override
    public String toString() {
        return "urn:" + namespace + ":service:" + type + ":" + version;
    }
}
