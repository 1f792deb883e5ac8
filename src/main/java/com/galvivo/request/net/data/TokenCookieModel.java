/*
 * Holds a user's id and names together with a nested BbsInfoBean of session values: a token, a
 * cookie list and a CSRF token. Gson fills both levels from the annotated keys. When the bbsInfo
 * key is missing, getBbsInfo returns null, so callers must check it before reading the nested
 * values.
 */
package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TokenCookieModel {

    @SerializedName("bbsInfo")
    private BbsInfoBean bbsInfo;
    @SerializedName("userId")
    private int userId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("userNickName")
    private String userNickName;

    public BbsInfoBean getBbsInfo() {
        return bbsInfo;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setBbsInfo(BbsInfoBean bbsInfo) {
        this.bbsInfo = bbsInfo;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    /**
     * Static nested, so Gson can create it without a TokenCookieModel instance.
     */
    public static class BbsInfoBean {

        @SerializedName("bbsToken")
        private String bbsToken;
        /**
         * Kept as a list of strings, one per JSON array element; the getter returns that same
         * list, so edits through it change this object.
         */
        @SerializedName("cookie")
        private List<String> cookie;
        @SerializedName("csrfToken")
        private String csrfToken;

        public String getBbsToken() {
            return bbsToken;
        }

        public List<String> getCookie() {
            return cookie;
        }

        public String getCsrfToken() {
            return csrfToken;
        }

        public void setBbsToken(String bbsToken) {
            this.bbsToken = bbsToken;
        }

        public void setCookie(List<String> cookie) {
            this.cookie = cookie;
        }

        public void setCsrfToken(String csrfToken) {
            this.csrfToken = csrfToken;
        }
    }
}
