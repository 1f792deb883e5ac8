package app.user;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the user plugin gives it (IUserProvider.getUserInfoJson): the account part
 * ("user") and the profile part ("userDetail").
 */
public class UserProfile {

    @SerializedName("user")
    private Settings2 settings;

    @SerializedName("userDetail")
    private Detail detail;

    public static class Settings2 {
        @SerializedName("id")
        private int id;
        @SerializedName("username")
        private String username;
        @SerializedName("nickname")
        private String nickname;

        public int getId() {
            return id;
        }

        /** The nickname, or the account name when there is none. */
        public String getName() {
            return nickname == null || nickname.isEmpty() ? username : nickname;
        }
    }

    public static class Detail {
        @SerializedName("avatar")
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }

    public Settings2 getSettings() {
        return settings;
    }

    public String getAvatar() {
        return detail == null ? null : detail.getAvatar();
    }
}
