/*
 * Models one comment from server JSON, with counters, status codes, the poster as a nested
 * UserBean and a list of replies. The replies are typed as DramaCommentBean, so they nest as deep
 * as the data goes. Every server field carries both @SerializedName and @Expose, while three
 * boolean flags carry neither, so a Gson instance built to require @Expose skips them in both
 * directions. A few readers add logic. getCommentContent() never returns null, and isRead() and
 * isShow() turn integer codes into booleans. UserBean.getUsername() picks a display name and masks
 * it when it looks like a mobile number.
 */
package com.galvivo.request.net.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DramaCommentBean {
    @SerializedName("commentContent")
    @Expose
    private String commentContent;
    @SerializedName("commentDown")
    @Expose
    private int commentDown;
    @SerializedName("commentExt")
    @Expose
    private String commentExt;
    @SerializedName("commentId")
    @Expose
    private int commentId;
    @SerializedName("commentIp")
    @Expose
    private String commentIp;
    @SerializedName("commentReply")
    @Expose
    private int commentReply;
    /**
     * Replies reuse this class, so each reply can hold its own reply list. A missing key leaves
     * the list null, not empty.
     */
    @SerializedName("commentReplyList")
    @Expose
    private List<DramaCommentBean> commentReplyList;
    @SerializedName("commentReport")
    @Expose
    private int commentReport;
    @SerializedName("commentStatus")
    @Expose
    private int commentStatus;
    @SerializedName("commentType")
    @Expose
    private int commentType;
    @SerializedName("commentUp")
    @Expose
    private int commentUp;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("isTop")
    @Expose
    private int isTop;
    /**
     * Mapped from the JSON key "isRead" and kept as an int; isRead() compares it to 1.
     */
    @SerializedName("isRead")
    @Expose
    private int read;
    @SerializedName("movieId")
    @Expose
    private int movieId;
    @SerializedName("movieKey")
    @Expose
    private String movieKey;
    @SerializedName("updateTime")
    @Expose
    private long updateTime;
    @SerializedName("user")
    @Expose
    private UserBean user;
    @SerializedName("userId")
    @Expose
    private int userId;

    /**
     * A Gson instance set up with excludeFieldsWithoutExposeAnnotation neither reads nor writes
     * these three flags. They keep whatever the setters last gave them, false by default.
     */
    private boolean isOptReport;
    private boolean isOptDown;
    private boolean isOptUp;

    /**
     * TextUtils.isEmpty covers both null and "", so callers always get a non-null string.
     */
    public String getCommentContent() {
        if (TextUtils.isEmpty(commentContent)) {
            return "";
        }
        return commentContent;
    }

    public int getCommentDown() {
        return commentDown;
    }

    public String getCommentExt() {
        return commentExt;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getCommentIp() {
        return commentIp;
    }

    public int getCommentReply() {
        return commentReply;
    }

    public List<DramaCommentBean> getCommentReplyList() {
        return commentReplyList;
    }

    public int getCommentReport() {
        return commentReport;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public int getCommentType() {
        return commentType;
    }

    public int getCommentUp() {
        return commentUp;
    }

    public int getId() {
        return id;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getMovieId() {
        return movieId;
    }

    public String getMovieKey() {
        return movieKey;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public UserBean getUser() {
        return user;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isOptDown() {
        return isOptDown;
    }

    public boolean isOptReport() {
        return isOptReport;
    }

    public boolean isOptUp() {
        return isOptUp;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentDown(int commentDown) {
        this.commentDown = commentDown;
    }

    public void setCommentExt(String commentExt) {
        this.commentExt = commentExt;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setCommentIp(String commentIp) {
        this.commentIp = commentIp;
    }

    public void setCommentReply(int commentReply) {
        this.commentReply = commentReply;
    }

    public void setCommentReplyList(List<DramaCommentBean> commentReplyList) {
        this.commentReplyList = commentReplyList;
    }

    public void setCommentReport(int commentReport) {
        this.commentReport = commentReport;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setCommentUp(int commentUp) {
        this.commentUp = commentUp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public void setMovieKey(String movieKey) {
        this.movieKey = movieKey;
    }

    public void setOptDown(boolean optDown) {
        isOptDown = optDown;
    }

    public void setOptReport(boolean optReport) {
        isOptReport = optReport;
    }

    public void setOptUp(boolean optUp) {
        isOptUp = optUp;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Only the exact value 1 counts as read; 0, 2 or any other number returns false.
     */
    public boolean isRead() {
        return read == 1;
    }

    //用来判断是否可见
    public boolean isShow() {
        // Visibility depends on status 0 alone, and every other status value hides the comment.
        return commentStatus == 0;
    }

    /**
     * Poster of a comment. getUsername() and isMobileNO() hold the only logic here; every other
     * member is plain field access.
     */
    public static class UserBean {
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("level")
        @Expose
        private int level;
        @SerializedName("nickname")
        @Expose
        private String nickname;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("userDetail")
        @Expose
        private UserDetailBean userDetail;
        @SerializedName("username")
        @Expose
        private String username;

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public String getNickname() {
            return nickname;
        }

        public String getStatus() {
            return status;
        }

        public UserDetailBean getUserDetail() {
            return userDetail;
        }

        /**
         * Starts from username and replaces it with the URL-decoded nickname whenever the nickname
         * is non-empty, so a nickname always takes priority. Example: nickname "13812345678"
         * decodes to itself, matches the mobile pattern, has length 11 and is returned as
         * "138****5678". Nickname "Tom+Lee" decodes to "Tom Lee" and is returned unchanged.
         */
        public String getUsername() {
            String name = username;

            if (!TextUtils.isEmpty(nickname)) {
                // The one-argument URLDecoder.decode uses the platform default charset and throws
                // IllegalArgumentException on a malformed percent escape, which is not caught
                // here.
                name = URLDecoder.decode(nickname);
            }

            // A null username with an empty nickname skips the mobile check and is returned as is.
            if (name != null && isMobileNO(name)) {
                // The pattern already forces exactly 11 characters, three for the prefix and eight
                // more digits, so this check passes for any name that matched.
                if (name.length() == 11) {
                    return name.substring(0, 3) + "****" + name.substring(name.length() - 4, name.length());
                }
            }

            return name;
        }

        /**
         * Compiles the pattern on every call and requires a full match. The number must start with
         * 13 or 18 followed by any digit, or with 15 followed by any digit except 4, and then have
         * exactly eight more digits. Example: "15912345678" matches, while "15412345678" and
         * "1381234567" do not. A null argument would throw; getUsername() checks for null before
         * calling.
         */
        public boolean isMobileNO(String mobiles) {
            Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
            Matcher m = p.matcher(mobiles);
            return m.matches();
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUserDetail(UserDetailBean userDetail) {
            this.userDetail = userDetail;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Avatar, id and phone of the poster, filled from the nested "userDetail" object.
         */
        public static class UserDetailBean {
            @SerializedName("avatar")
            @Expose
            private String avatar;
            @SerializedName("id")
            @Expose
            private int id;
            @SerializedName("phone")
            @Expose
            private String phone;

            public String getAvatar() {
                return avatar;
            }

            public int getId() {
                return id;
            }

            public String getPhone() {
                return phone;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }
}
