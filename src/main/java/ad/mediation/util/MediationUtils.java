/*
 * Static helpers that turn loose mediation configuration into typed decisions and SDK calls. Most
 * read a Map carried by a slot value set or init config. They accept only one exact value type per
 * key and fall back to false or a default for anything else, often also catching thrown errors.
 * The results answer yes/no questions (dynamic bidding, auto height, privacy flags, the q_x_c
 * switch), map a bidding loss reason to an integer code, build a MediationViewBinder from a
 * Function, or push location data into GlobalSetting. No state is kept between calls.
 */
package ad.mediation.util;

import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction;
import com.bytedance.msdk.adapter.gdt.base.config.MApiIMediationViewBinderReversal;
import com.bytedance.msdk.adapter.gdt.base.config.MediationAdSlotValueSet;
import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig;
import com.bytedance.msdk.adapter.gdt.base.config.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * 工具类
 */
public class MediationUtils {
    /**
     * Reads "dynamic_adapter_type" from the slot's extra object map; only an Integer equal to 1
     * counts, so a missing map or key, a Long 1 or the String "1" all give false.
     */
    private static boolean isDynamicAdapter(MediationAdSlotValueSet valueSet) {
        boolean isDynamic = false;
        Map<String, Object> map = valueSet.getExtraObject();
        if (map != null) {
            Object object = valueSet.getExtraObject().get("dynamic_adapter_type");
            if (object instanceof Integer) {
                isDynamic = ((int) object == 1);
            }
        }
        return isDynamic;
    }

    /**
     * 将竞价失败原因按枚举序号转换为失败代码，未知原因返回10001
     */
    public static int getBiddingLossCode(MediationConstant.BiddingLossReason loss) {
        int code = 10001;
        if (loss == null) {
            return code;
        }
        int ordinal;
        try {
            ordinal = loss.ordinal();
        } catch (Throwable e) {
            e.printStackTrace();
            return 10001;
        }
        // Ordinals map 0→1, 1→101 and 2→2; ordinal 3, for example, falls through the default
        // branch and keeps the initial 10001, the same code returned for a null reason or a throw
        // from ordinal().
        switch (ordinal) {
            case 2:
                code = 2;
                break;
            case 0:
                code = 1;
                break;
            case 1:
                code = 101;
                break;
            default:
                break;
        }
        return code;
    }

    /*
    由Function构建ViewBinder对象
     */
    public static MediationViewBinder buildViewBinder(Function<SparseArray<Object>, Object> function) {
        // A null function yields a null binder rather than a builder with default ids.
        if (function == null) {
            return null;
        }
        // Every id below, starting with the layout id passed to the Builder constructor, is read
        // from this wrapper around the function and copied one to one onto the builder.
        MApiIMediationViewBinderReversal binderReversal = new MApiIMediationViewBinderReversal(function);

        return new MediationViewBinder.Builder(binderReversal.getLayoutId())
                .callToActionId(binderReversal.getCallToActionId())
                .addExtras(binderReversal.getExtras())
                .descriptionTextId(binderReversal.getDecriptionTextId())
                .groupImage1Id(binderReversal.getGroupImage1Id())
                .groupImage2Id(binderReversal.getGroupImage2Id())
                .groupImage3Id(binderReversal.getGroupImage3Id())
                .iconImageId(binderReversal.getIconImageId())
                .mainImageId(binderReversal.getMainImageId())
                .mediaViewIdId(binderReversal.getMediaViewId())
                .logoLayoutId(binderReversal.getLogoLayoutId())
                .shakeViewContainerId(binderReversal.getShakeViewContainerId())
                .titleId(binderReversal.getTitleId())
                .sourceId(binderReversal.getSourceId())
                .build();
    }

    public static void initConfig(final MediationInitConfig config) {
    }

    public static void setLocationData(Map map) {
        // Passing true means no "shakable" entry is ever added on this path.
        setLocationExtraData(map, true);
    }

    public static void setLocationExtraData(Map map, boolean isRefreshLoc) {
        if (map == null) {
            return;
        }
        // Only keys with a usable value reach this map, and -1 marks an absent value that is
        // skipped. lng and lat must be Double and loc_time must be Long, so an Integer lat of 30
        // is dropped. If nothing qualifies, an empty map is still handed to GlobalSetting.
        Map<String, String> extraData = new HashMap<>();
        Object lng = map.get("lng");
        if (lng instanceof Double && (double)lng != -1d) {
            extraData.put("lng", lng.toString());
        }
        Object lat = map.get("lat");
        if (lat instanceof Double && (double)lat != -1d) {
            extraData.put("lat", lat.toString());
        }
        Object locTime = map.get("loc_time");
        if (locTime instanceof Long && (long)locTime != -1L) {
            extraData.put("loc_time", locTime.toString());
        }
        // "shakable" is set to "0" only when the caller passes false for isRefreshLoc.
        if (!isRefreshLoc) {
            extraData.put("shakable", "0");
        }
        GlobalSetting.setExtraUserData(extraData);
    }

    public static boolean shouldUseDynamicBidding(MediationAdLoaderBaseFunction function, MediationAdSlotValueSet mSlotValueSet) {
        if (function == null || mSlotValueSet == null) {
            return false;
        }
        // Example: dynamic_adapter_type 1 together with client bidding returns true, while
        // wf_dynamic_adapter_type 1 needs getBiddingType() to return 0 instead; if getBiddingType
        // throws, that second branch stays off.
        boolean isLocalDynamic = isDynamicAdapter(mSlotValueSet);
        boolean isLocalBidding = function.isClientBidding();
        boolean isWfDynamicAdapter = isWfDynamicAdapter(mSlotValueSet);
        boolean isS2SBidding = false;
        try {
            isS2SBidding = function.getBiddingType() == 0;
        } catch (Throwable ignore) {
        }
        if ((isLocalDynamic && isLocalBidding) || (isWfDynamicAdapter && isS2SBidding)) {
            return true;
        }
        return false;
    }

    public static boolean isBannerNativeAutoHeight(final MediationAdSlotValueSet valueSet) {
        // valueSet must be non-null. Only a Boolean under "banner_native_exp_auto_height" is
        // honoured, so a String "true" gives false.
        Map<String, Object> params = valueSet.getParams();
        if (params == null) {
            return false;
        }
        Object value = params.get("banner_native_exp_auto_height");
        boolean result = false;
        try {
            if (value instanceof Boolean) {
                result = (Boolean) value;
            }
        } catch (Throwable ignore) {
        }
        return result;
    }

    public static boolean getPrivacyConfigBoolean(final MediationInitConfig initConfig, final String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key) || initConfig == null) {
            return defaultValue;
        }
        try {
            Map<String, Object> privacyConfig = initConfig.userPrivacyConfig();
            if (privacyConfig == null) {
                return defaultValue;
            }
            // Integer 0 or String "0" mean false, any other Integer or String (even "false") means
            // true, and a missing config, an empty key or any thrown error returns defaultValue.
            Object value = privacyConfig.get(key);
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            if (value instanceof Integer) {
                return (Integer) value != 0;
            }
            if (value instanceof String) {
                return !"0".equals(value);
            }
            // 其余类型视为允许，未配置时取默认值
            return value != null || defaultValue;
        } catch (Throwable ignore) {
        }
        return defaultValue;
    }

    public static boolean isQxcEnabled(final MediationInitConfig initConfig) {
        if (initConfig == null) {
            return false;
        }
        try {
            // Either "q_x_c" or "wf_q_x_c" set to Integer 1 enables it, checked in that order;
            // other values or types, a null map or an exception give false.
            Map adn = initConfig.getInitAdnMap();
            if (adn == null) {
                return false;
            }
            Object qxcValue = adn.get("q_x_c");
            if (qxcValue instanceof Integer && (int)qxcValue == 1) {
                return true;
            }

            Object wfQxcValue = adn.get("wf_q_x_c");
            if (wfQxcValue instanceof Integer && (int)wfQxcValue == 1) {
                return true;
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    private static boolean isWfDynamicAdapter(MediationAdSlotValueSet valueSet) {
        boolean isDynamic = false;
        Map<String, Object> map = valueSet.getExtraObject();
        if (map != null) {
            // Same rule as isDynamicAdapter but for the "wf_dynamic_adapter_type" key, which feeds
            // the getBiddingType() == 0 branch of shouldUseDynamicBidding.
            Object object = valueSet.getExtraObject().get("wf_dynamic_adapter_type");
            if (object instanceof Integer) {
                isDynamic = ((int) object == 1);
            }
        }
        return isDynamic;
    }

}
