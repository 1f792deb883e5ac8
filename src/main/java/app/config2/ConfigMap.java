/*
 * Parses a fixed bracketed list of key:value pairs into a String map on the first call and returns
 * the same cached map on every later call.
 */
package app.config2;

import java.util.HashMap;
import java.util.Map;

public class ConfigMap {

    private static HashMap<String, String> configMap;

    public static Map<String, String> getConfigMap() {
        if (configMap != null) {
            return configMap;
        }

        try {
            configMap = new HashMap<>();
            String s = "[fbAdSplash:-, fbAppId:-, fbAdReward:-, fbAdNative:-, fbAdInterstitial:-, fbAdBanner:-, gitCommitId:ac6b5b36317dd55e1e521032b8d50e99d7698c36, gitCommitTime:5000, admobAdNative:YOUR_ADMOB_NATIVE_ID, admobAdSplash:YOUR_ADMOB_SPLASH_ID, admobAdInterstitial:YOUR_ADMOB_INTERSTITIAL_ID, admobAdBanner:YOUR_ADMOB_BANNER_ID, admobAdReward:YOUR_ADMOB_REWARD_ID, mtAppId:YOUR_MT_APP_ID, mtAppKey:YOUR_MT_APP_KEY, mtRewardPId:YOUR_MT_REWARD_PID, mtRewardUId:YOUR_MT_REWARD_UID, mtBannerPId:YOUR_MT_BANNER_PID, mtBannerUId:YOUR_MT_BANNER_UID, mtNativePId:YOUR_MT_NATIVE_PID, mtNativeUId:YOUR_MT_NATIVE_UID, mtSplashPId:YOUR_MT_SPLASH_PID, mtSplashUId:YOUR_MT_SPLASH_UID, mtImageInterstitialPId:-, mtImageInterstitialUId:-, mtVideoInterstitialPId:YOUR_MT_VIDEO_INTERSTITIAL_PID, mtVideoInterstitialUId:YOUR_MT_VIDEO_INTERSTITIAL_UID]";
            // Keeps the text between the first '[' and the last ']', then splits it on commas, so
            // no key or value can contain a comma.
            s = s.substring(s.indexOf('[') + 1, s.lastIndexOf(']'));
            String[] strArray = s.split(",");
            for (int i = 0; i < strArray.length; ++i) {
                String entry = strArray[i];
                // For the entry " keyA:valueA", the key becomes keyA with its spaces removed and
                // the value stays valueA. Text after a second colon is dropped. An entry with no
                // colon throws, and the catch keeps the map cached with only the earlier entries.
                String[] parts = entry.split(":");
                entry = parts[0].replace(" ", "");
                configMap.put(entry, parts[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configMap;
    }
}
