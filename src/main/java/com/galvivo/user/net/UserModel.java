package com.galvivo.user.net;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the account APIs answer it (login, signin, editUser, getUserInfo) and as
 * UserProvider keeps it: the user, their details, points, messages and VIP state of UserResp,
 * plus the password the login screen may fill in again (nothing in the app stores one now, so it
 * stays empty).
 */
public class UserModel extends UserResp {

    @SerializedName("rememberPassword")
    private String rememberPassword;

    public String getRememberPassword() {
        return rememberPassword;
    }

    public void setRememberPassword(String rememberPassword) {
        this.rememberPassword = rememberPassword;
    }
}
