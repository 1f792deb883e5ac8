/*
 * Holds a result record of flags, permits, codes, URLs and ids, plus a nested app-details block
 * with a permission list and a nested status, and converts it to and from JSON. fromJson parses a
 * string with the lenient opt* readers, so absent keys fall back to defaults instead of failing,
 * and hands the nested objects to authInfoFromJson and statusFromJson. toJson writes the fields
 * back under the same snake_case keys through authInfoToJson, statusToJson and
 * permissionsToJsonArray, and toString returns that text.
 */
package com.ss.android.downloadlib.addownload.compliance;

import java.util.ArrayList;
import java.util.List;

import app.util.ErrorReporter;

import app.helper.AppLinkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplianceResult {
    /**
     * Serialized as 1 or 0 under show_auth.
     */
    private boolean showAuth;
    private int downloadPermit;
    private int appstorePermit;
    /**
     * Starts at 15, the same fallback fromJson uses when market_online_status is missing, so a new
     * instance and one parsed from JSON without that key hold the same value.
     */
    private int marketOnlineStatus = 15;
    private int hijackPermit;
    private String packageName;
    private String hijackUrl;
    private int code;
    private String message;
    private long requestDuration;
    private AuthInfo authInfo;
    private Status2 status;

    private String backWebUrl;
    private String hwAppId;
    private String deepLink;

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getDeepLink() {
        return deepLink;
    }

    /**
     * Nested status block; its code is written to and read from the key status, not code, inside
     * the status object.
     */
    public static class Status2 {
        private int code;
        private String message;

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Nested app-details block; it exposes only setters, and the enclosing class's static
     * serializers read its private fields directly.
     */
    public static class AuthInfo {
        private String appName;
        private String versionName;
        private long updateTime;
        private long size;
        private String developerName;
        private String policyUrl;
        private String iconUrl;
        private String downloadUrl;
        private List<Permission> permissions;
        private String packageName;
        private String descUrl;
        private String permissionClassifyUrl;

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setDeveloperName(String developerName) {
            this.developerName = developerName;
        }

        public void setPolicyUrl(String policyUrl) {
            this.policyUrl = policyUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setPermissions(List<Permission> permissions) {
            this.permissions = permissions;
        }

        public void setDescUrl(String descUrl) {
            this.descUrl = descUrl;
        }

        public void setPermissionClassifyUrl(String permissionClassifyUrl) {
            this.permissionClassifyUrl = permissionClassifyUrl;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        /**
         * One permission entry, mapped to permission_name and permission_desc in JSON.
         */
        public static class Permission {
            private String name;
            private String description;

            public void setName(String name) {
                this.name = name;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }
    }

    public void setMarketOnlineStatus(int marketOnlineStatus) {
        this.marketOnlineStatus = marketOnlineStatus;
    }

    /**
     * result must be non-null: a null argument throws NullPointerException, which the
     * JSONException handler does not catch. JSONObject.putOpt skips null values, so null strings
     * such as an unset hijackUrl are left out of the output, while primitive fields are always
     * written.
     */
    public static String toJson(ComplianceResult result) {
        JSONObject root = new JSONObject();
        try {
            root.putOpt("show_auth", result.showAuth ? 1 : 0);
            root.putOpt("download_permit", result.downloadPermit);
            root.putOpt("appstore_permit", result.appstorePermit);
            root.putOpt("market_online_status", result.marketOnlineStatus);
            root.putOpt("hijack_permit", result.hijackPermit);
            root.putOpt("package_name", result.packageName);
            root.putOpt("hijack_url", result.hijackUrl);
            root.putOpt("code", result.code);
            root.putOpt("message", result.message);
            root.putOpt("request_duration", result.requestDuration);
            // auth_info and status are always emitted as objects, empty when the field is null,
            // because the helpers return an empty JSONObject rather than null.
            root.putOpt("auth_info", authInfoToJson(result.authInfo));
            root.putOpt("status", statusToJson(result.status));
            root.putOpt("back_web_url", result.backWebUrl);
            root.putOpt("hw_app_id", result.hwAppId);
            root.putOpt("deep_link", result.deepLink);
        } catch (JSONException e) {
            // Keys added before the failure stay in root, so the returned text may be a partial
            // object rather than an empty one.
            ErrorReporter.getInstance().report(e, "ComplianceResult toJson");
        }
        return root.toString();
    }

    private static JSONObject statusToJson(Status2 status2) throws JSONException {
        JSONObject status = new JSONObject();
        if (status2 != null) {
            status.putOpt("status", status2.code);
            status.putOpt("message", status2.message);
        }
        return status;
    }

    private static JSONObject authInfoToJson(AuthInfo authInfo) throws JSONException {
        JSONObject authInfoJson = new JSONObject();
        if (authInfo != null) {
            authInfoJson.putOpt("app_name", authInfo.appName);
            authInfoJson.putOpt("version_name", authInfo.versionName);
            authInfoJson.putOpt("update_time", authInfo.updateTime);
            authInfoJson.putOpt("size", authInfo.size);
            authInfoJson.putOpt("developer_name", authInfo.developerName);
            authInfoJson.putOpt("policy_url", authInfo.policyUrl);
            authInfoJson.putOpt("icon_url", authInfo.iconUrl);
            authInfoJson.putOpt("download_url", authInfo.downloadUrl);
            authInfoJson.putOpt("permissions", permissionsToJsonArray(authInfo));
            authInfoJson.putOpt("permission_classify_url", authInfo.permissionClassifyUrl);
            authInfoJson.putOpt("desc_url", authInfo.descUrl);
        }
        return authInfoJson;
    }

    /**
     * Returns an empty array when the list is null or empty, so permissions is always present in
     * auth_info output; each list element must be non-null, and a null name or description is
     * omitted from its item.
     */
    private static JSONArray permissionsToJsonArray(AuthInfo authInfo) throws JSONException {
        JSONArray permissions = new JSONArray();
        if (authInfo.permissions != null && authInfo.permissions.size() > 0) {
            for (AuthInfo.Permission permission : authInfo.permissions) {
                JSONObject item = new JSONObject();
                item.putOpt("permission_name", permission.name);
                item.putOpt("permission_desc", permission.description);
                permissions.put(item);
            }
        }
        return permissions;
    }

    /**
     * Always returns a non-null AuthInfo: if auth_info is absent or not an object, every field
     * keeps its Java default of null or zero. For a key missing from a present auth_info object,
     * optString gives an empty string rather than null. Any exception is reported and the partly
     * filled object is returned.
     */
    private static AuthInfo authInfoFromJson(JSONObject json) {
        AuthInfo authInfo1 = new AuthInfo();
        try {
            JSONObject authInfo = json.optJSONObject("auth_info");
            if (authInfo != null) {
                authInfo1.setAppName(authInfo.optString("app_name"));
                authInfo1.setVersionName(authInfo.optString("version_name"));
                authInfo1.setUpdateTime(AppLinkUtils.readLong(authInfo, "update_time"));
                authInfo1.setSize(AppLinkUtils.readLong(authInfo, "size"));
                authInfo1.setDeveloperName(authInfo.optString("developer_name"));
                authInfo1.setPackageName(authInfo.optString("package_name"));
                JSONArray permisArray = authInfo.optJSONArray("permissions");
                // permissions stays null when the array is absent but becomes an empty list when
                // the array is present and empty; toJson writes both cases the same way, as [].
                if (permisArray != null) {
                    List<AuthInfo.Permission> result = new ArrayList<>();
                    parsePermissions(permisArray, result);
                    authInfo1.setPermissions(result);
                }
                authInfo1.setPermissionClassifyUrl(authInfo.optString("permission_classify_url"));
                authInfo1.setPolicyUrl(authInfo.optString("policy_url"));
                authInfo1.setIconUrl(authInfo.optString("icon_url"));
                authInfo1.setDownloadUrl(authInfo.optString("download_url"));
                authInfo1.setDescUrl(authInfo.optString("desc_url"));

            }
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e, "ComplianceResult getAuthInfo");
        }
        return authInfo1;
    }

    /**
     * Entries that are not JSON objects are skipped; for example [{"permission_name":"a"}, 5]
     * yields one Permission with name a and an empty-string description.
     */
    private static void parsePermissions(JSONArray jsonArray, List<AuthInfo.Permission> list) {
        if (jsonArray == null || list == null) return;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject value = jsonArray.optJSONObject(i);
            if (value != null) {
                AuthInfo.Permission permission = new AuthInfo.Permission();
                permission.setName(value.optString("permission_name"));
                permission.setDescription(value.optString("permission_desc"));
                list.add(permission);
            }
        }
    }

    /**
     * Returns a non-null Status2; with no status object its code stays 0 and message null, and
     * with an object lacking those keys optInt gives 0 and optString an empty string.
     */
    private static Status2 statusFromJson(JSONObject json) {
        Status2 status = new Status2();
        try {
            JSONObject status2 = json.optJSONObject("status");
            if (status2 != null) {
                status.setCode(status2.optInt("status"));
                status.setMessage(status2.optString("message"));
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e, "ComplianceResult getStatus");
        }
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBackWebUrl(String backWebUrl) {
        this.backWebUrl = backWebUrl;
    }

    public void setHijackPermit(int hijackPermit) {
        this.hijackPermit = hijackPermit;
    }

    public int getCode() {
        return code;
    }

    /**
     * Never returns null. If the string is not valid JSON, the constructor on the next line throws
     * before any setter runs, so the caught result has null authInfo and status, zero numeric
     * fields and marketOnlineStatus 15.
     */
    public static ComplianceResult fromJson(String json) {
        ComplianceResult result = new ComplianceResult();
        try {
            JSONObject root = new JSONObject(json);
            // Both helpers catch their own exceptions, so a failure while parsing a nested block
            // does not stop the top-level fields below from being read.
            AuthInfo authInfo = authInfoFromJson(root);
            Status2 status = statusFromJson(root);
            result.setAuthInfo(authInfo);
            result.setStatus(status);
            // Only exactly 1 reads as true; 0, 2 or a missing key all give false.
            result.setShowAuth(root.optInt("show_auth", 0) == 1);
            result.setDownloadPermit(root.optInt("download_permit"));
            result.setAppstorePermit(root.optInt("appstore_permit"));
            result.setMarketOnlineStatus(root.optInt("market_online_status", 15));
            result.setHijackPermit(root.optInt("hijack_permit"));
            result.setPackageName(root.optString("package_name"));
            result.setHijackUrl(root.optString("hijack_url"));
            result.setCode(root.optInt("code"));
            result.setMessage(root.optString("message"));
            result.setRequestDuration(root.optLong("request_duration", 0));
            result.setBackWebUrl(root.optString("back_web_url"));
            result.setHwAppId(root.optString("hw_app_id"));
            result.setDeepLink(root.optString("deep_link"));
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e, "ComplianceResult fromJson");
        }
        return result;
    }

    public void setDownloadPermit(int downloadPermit) {
        this.downloadPermit = downloadPermit;
    }

    public void setRequestDuration(long requestDuration) {
        this.requestDuration = requestDuration;
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStatus(Status2 status) {
        this.status = status;
    }

    public void setShowAuth(boolean showAuth) {
        this.showAuth = showAuth;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setAppstorePermit(int appstorePermit) {
        this.appstorePermit = appstorePermit;
    }

    public void setHijackUrl(String hijackUrl) {
        this.hijackUrl = hijackUrl;
    }

    public void setHwAppId(String hwAppId) {
        this.hwAppId = hwAppId;
    }

    /**
     * Delegates to toJson, so printing or concatenating a result serializes it in full, and the
     * text can be passed back to fromJson.
     */
    @Override
    public String toString() {
        return toJson(this);
    }
}
