/*
 * Wraps one server reply of the form {code, msg, data}: the constructor pulls the three fields out
 * of the JSON text, and the getData overloads turn the data string into a typed object through
 * JsonHelper, either by Class or by reflective Type. The two-argument overloads first pass data
 * through ResponseDecodeManager and write the result back into the data field, so later calls and
 * getDataString see the transformed text. Every getData overload swallows its errors and returns
 * null.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.request.utils.ResponseDecodeManager;

import java.lang.reflect.Type;

import json.JsonHelper;

import org.json.JSONObject;

public class BaseResp {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private String data;

    /**
     * Fields are read in the order code, msg, data. If one is missing or of the wrong kind, the
     * fields after it keep their defaults (0 or null) and the error is only printed. For example,
     * a reply lacking "msg" gets a code but null msg and null data.
     */
    public BaseResp(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            code = jsonObject.getInt("code");
            msg = jsonObject.getString("msg");
            data = jsonObject.getString("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCode() {
        return code;
    }

    public <T> T getData(Class<T> classType) {
        T result = null;
        try {
            result = JsonHelper.getInstance().fromJson(data, classType);
        } catch (Exception ignored) {
        }
        return result;
    }

    public String getDataString() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        // Only 200 counts as success, so a reply whose parse failed keeps code 0 and reports
        // false.
        return code == 200;
    }

    public <T> T getData(Class<T> classType, boolean needDecrypt) {
        T result = null;
        try {
            if (needDecrypt) {
                data = ResponseDecodeManager.INSTANCE.decodeResponse(data);
            }
            // A "[" or "}" anywhere in the text is taken to mean the JSON is ready. For example,
            // "{\"id\":1}" is parsed as is, while text with neither character goes through
            // decryptData first.
            if (data.contains("[") || data.contains("}")) {
                return JsonHelper.getInstance().fromJson(data, classType);
            }
            // Payload does not look like JSON yet, so decrypt it first
            data = ResponseDecodeManager.INSTANCE.decryptData(data);
            result = JsonHelper.getInstance().fromJson(data, classType);
        } catch (Exception ignored) {
        }
        return result;
    }

    public <T> T getData(Type type) {
        T result = null;
        try {
            result = JsonHelper.getInstance().fromJsonType(data, type);
        } catch (Exception ignored) {
        }
        return result;
    }

    public <T> T getData(Type type, boolean needDecrypt) {
        T result = null;
        try {
            if (needDecrypt) {
                data = ResponseDecodeManager.INSTANCE.decodeResponse(data);
            }
            // The same test as the Class overload: text holding "[" or "}" is parsed directly, and
            // anything else is decrypted and then parsed.
            if (data.contains("[") || data.contains("}")) {
                return JsonHelper.getInstance().fromJsonType(data, type);
            }
            // Payload does not look like JSON yet, so decrypt it first
            data = ResponseDecodeManager.INSTANCE.decryptData(data);
            result = JsonHelper.getInstance().fromJsonType(data, type);
        } catch (Exception ignored) {
        }
        return result;
    }
}
