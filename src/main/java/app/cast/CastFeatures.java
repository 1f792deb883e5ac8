/*
 * Declares thirteen named Feature descriptors, each pairing a feature name with version 1, and
 * gathers all of them into the features array. The fields and the array share the same instances,
 * so callers can refer to one feature directly or go through the whole set.
 */
package app.cast;

import com.google.android.gms.common.Feature;

public final class CastFeatures
{
    public static final Feature clientSideLogging = new Feature("client_side_logging", 1L);
    public static final Feature cxlessClientMinimal = new Feature("cxless_client_minimal", 1L);
    public static final Feature cxlessCafControl = new Feature("cxless_caf_control", 1L);
    public static final Feature moduleFlagControl = new Feature("module_flag_control", 1L);
    public static final Feature discoveryHintSupply = new Feature("discovery_hint_supply", 1L);
    public static final Feature relayCastingSetActiveAccount = new Feature("relay_casting_set_active_account", 1L);
    public static final Feature analyticsProtoEnumTranslation = new Feature("analytics_proto_enum_translation", 1L);
    public static final Feature integerToIntegerMap = new Feature("integer_to_integer_map", 1L);
    public static final Feature relayCastingSetRemoteCastingMode = new Feature("relay_casting_set_remote_casting_mode", 1L);
    public static final Feature getRelayAccessToken = new Feature("get_relay_access_token", 1L);
    public static final Feature getCastSettings = new Feature("get_cast_settings", 1L);
    public static final Feature setBundleSetting = new Feature("set_bundle_setting", 1L);
    public static final Feature getClientUpdatedInfo = new Feature("get_client_updated_info", 1L);
    /**
     * Holds the same instances as the fields above, in declaration order. A new feature must be
     * added both as a field and here to be part of the array.
     */
    public static final Feature[] features = new Feature[] {
        clientSideLogging, cxlessClientMinimal, cxlessCafControl, moduleFlagControl, discoveryHintSupply,
        relayCastingSetActiveAccount, analyticsProtoEnumTranslation, integerToIntegerMap, relayCastingSetRemoteCastingMode, getRelayAccessToken,
        getCastSettings, setBundleSetting, getClientUpdatedInfo
    };
}
