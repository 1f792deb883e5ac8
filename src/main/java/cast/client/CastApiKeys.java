/*
 * Holds shared constants: six Api.ClientKey instances and the UTF-8 charset.
 */
package cast.client;

import com.google.android.gms.common.api.Api;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class CastApiKeys {
    /**
     * Each key is its own new object, so no two of these keys are the same key; merging or
     * swapping them changes which registration a lookup matches.
     */
    public static final Api.ClientKey API_KEY_1 = new Api.ClientKey<>();
    public static final Api.ClientKey API_KEY_2 = new Api.ClientKey<>();
    public static final Api.ClientKey API_KEY_3 = new Api.ClientKey<>();
    public static final Api.ClientKey API_KEY_4 = new Api.ClientKey<>();
    public static final Api.ClientKey API_KEY_5 = new Api.ClientKey<>();
    public static final Api.ClientKey API_KEY_6 = new Api.ClientKey<>();
    /**
     * Same Charset object as StandardCharsets.UTF_8, kept here for callers in this package.
     */
    public static final Charset UTF8 = StandardCharsets.UTF_8;

    // Reading the field makes sure that class is initialized first.
    static {
        int value = Preconditions.VALUE;
    }
}
