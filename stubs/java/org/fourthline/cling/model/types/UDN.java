package org.fourthline.cling.model.types;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * STAND-IN for Cling's UDN: a device's unique name, "uuid:" and its identifier.
 */
public class UDN {
    private final String identifierString;

    public UDN(String identifierString) {
        this.identifierString = identifierString.startsWith("uuid:") ? identifierString.substring(5) : identifierString;
    }

    /** The same identifier on every start of this program on this host, for the same salt. */
    public static UDN uniqueSystemIdentifier(String salt) {
        String host = System.getProperty("os.name") + System.getProperty("user.name") + android.os.Build.MODEL;
        return new UDN(UUID.nameUUIDFromBytes((host + salt).getBytes(StandardCharsets.UTF_8)).toString());
    }

    public String getIdentifierString() {
        return identifierString;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDN && identifierString.equals(((UDN) o).identifierString);
    }

    @Override
    public int hashCode() {
        return identifierString.hashCode();
    }

    @Override
    public String toString() {
        return "uuid:" + identifierString;
    }
}
