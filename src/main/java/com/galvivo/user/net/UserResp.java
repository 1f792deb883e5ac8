/*
 * Describes the user payload that Gson fills from JSON, with each field bound to the key named in
 * its SerializedName annotation. The outer object groups points, basic user info and profile
 * detail as nested Serializable beans, so the whole response can be stored or passed in an Intent
 * or Bundle. Callers reach values through the outer getters and then the nested ones, for example
 * getUser().getToken(). A key absent from the JSON leaves its field null, or zero for numeric
 * fields.
 */
package com.galvivo.user.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserResp implements Serializable {

    @SerializedName("pointResult")
    private PointResultBean pointResult;
    @SerializedName("user")
    private UserInfo user;
    @SerializedName("userDetail")
    private UserDetail userDetail;
    @SerializedName("userMsg")
    private UserMsg userMsg;
    @SerializedName("userVip")
    private UserVip userVip;

    public PointResultBean getPointResult() {
        return pointResult;
    }

    public UserInfo getUser() {
        return user;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public void setPointResult(PointResultBean pointResult) {
        this.pointResult = pointResult;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public void setUserDetail(UserDetail userDetail) {
        this.userDetail = userDetail;
    }

    public static class PointResultBean implements Serializable {

        @SerializedName("level")
        private int level;
        /**
         * Points are held as a double, so fractional values from the server are kept.
         */
        @SerializedName("point")
        private double point;
        @SerializedName("userId")
        private int userId;

        public int getLevel() {
            return level;
        }

        public double getPoint() {
            return point;
        }

        public int getUserId() {
            return userId;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setPoint(double point) {
            this.point = point;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    public static class UserInfo implements Serializable {

        /**
         * The JSON key is id, while the Java field is named userId; every id accessor below reads
         * this one field.
         */
        @SerializedName("id")
        private int userId;
        @SerializedName("token")
        private String token;
        @SerializedName("username")
        private String username;
        @SerializedName("nickname")
        private String nickname;

        public int getUserId2() {
            return userId;
        }

        public int getUserId() {
            return userId;
        }

        /**
         * Widens the same int id to long without changing its value.
         */
        public long getId() {
            return userId;
        }

        public String getUserName() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * Returns the same value as getNickname; both spellings read the nickname field.
         */
        public String getNickName() {
            return nickname;
        }

        public String getToken() {
            return token;
        }

        /**
         * Returns the same value as getUserName.
         */
        public String getUsername() {
            return username;
        }

    }

    public static class UserMsg implements Serializable {

    }

    public static class UserVip implements Serializable {

    }

    public static class UserDetail implements Serializable {

        @SerializedName("avatar")
        private String avatar;
        @SerializedName("inviteCode")
        private String inviteCode;

        public String getAvatar() {
            return avatar;
        }

        /** The head image shown in rooms is the avatar. */
        public String getHeadImg() {
            return avatar;
        }


        public String getInviteCode() {
            return inviteCode;
        }

    }

    public UserMsg getUserMsg() {
        return null;
    }

    public void setUserMsg(UserMsg userMsg) {
    }

    public UserVip getUserVip() {
        return null;
    }

    public void setUserVip(UserVip userVip) {
    }
}
