/*
 * Packs notification details into a JSON string with the keys extra, show_toast and business_type,
 * adding notification_jump_url only when the URL is non-empty.
 */
package app.helper;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.mq;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPayload {
    public static String buildPayload(String json, String jumpUrl, boolean showToast, String jumpFlag) {
        JSONObject obj = new JSONObject();
        try {
            // The extra JSON is stored as a string value rather than a nested object, so readers
            // have to parse it again.
            obj.put("extra", json);
            if (!TextUtils.isEmpty(jumpUrl)) {
                obj.put("notification_jump_url", jumpUrl);
            }
            obj.put("show_toast", showToast);
            obj.put("business_type", jumpFlag);
        } catch (JSONException e) {
            // After a JSONException, the keys already put are still serialized and returned.
            mq.d(e);
        }
        return obj.toString();
    }
}
