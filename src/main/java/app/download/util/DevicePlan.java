/*
 * Carries device-plan strings, an error code and an error message, and converts them to and from
 * JSON with snake_case keys. parse builds a new instance from a string, while toJson and
 * toJsonString go through fillJson, which writes the same five keys. The error code is a string in
 * both directions, so -1 is written as "-1" and read back as -1.
 */
package app.download.util;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.mq;

import org.json.JSONObject;

/**
 * 设备方案及错误信息
 *
 */
public class DevicePlan {
    public int errorCode = -1;
    public String realDevicePlan;
    public String devicePlans;
    public String errorMsg;
    public String ahPlanType;

    public static DevicePlan parse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        DevicePlan DevicePlan = new DevicePlan();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            DevicePlan.devicePlans = jsonObject.optString("device_plans", null);
            DevicePlan.realDevicePlan = jsonObject.optString("real_device_plan", null);
            DevicePlan.errorMsg = jsonObject.optString("error_msg", null);
            DevicePlan.ahPlanType = jsonObject.optString("ah_plan_type", null);
            // optString without a fallback gives an empty string for a missing key, which maps to
            // -1. A non-numeric value such as "abc" makes parseInt throw, the catch swallows it,
            // and the four string fields already set are kept.
            String errorCodeStr = jsonObject.optString("error_code");
            if (TextUtils.isEmpty(errorCodeStr)) {
                DevicePlan.errorCode = -1;
            } else {
                DevicePlan.errorCode = Integer.parseInt(errorCodeStr);
            }
        } catch (Throwable e) {
            // Malformed JSON also lands here, so parse still returns an instance with null strings
            // and errorCode -1. It returns null only for empty input.
            mq.d(e);
        }
        return DevicePlan;
    }

    public String toJsonString() {
        JSONObject json = toJson();
        return json.toString();
    }

    public void fillJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            jsonObject.put("ah_plan_type", ahPlanType);
            jsonObject.put("error_code", String.valueOf(errorCode));
            jsonObject.put("error_msg", errorMsg);
            jsonObject.put("real_device_plan", realDevicePlan);
            jsonObject.put("device_plans", devicePlans);
        } catch (Throwable e) {
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        fillJson(json);
        return json;
    }
}
