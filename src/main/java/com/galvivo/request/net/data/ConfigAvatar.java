package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The preset avatars a user may pick (/api/ex/v3/user/avatarList): a switch and the list, each
 * avatar with its own switch.
 */
public class ConfigAvatar implements Serializable {

    @SerializedName("enable")
    private boolean enable;
    @SerializedName("avatarList")
    private ArrayList<AvatarInfo> avatarList;

    public boolean isEnable() {
        return enable;
    }

    public ArrayList<AvatarInfo> getAvatarList() {
        return avatarList;
    }

    public static class AvatarInfo implements Serializable {
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("enable")
        private boolean enable;

        public String getAvatar() {
            return avatar;
        }

        public boolean isEnable() {
            return enable;
        }
    }
}
