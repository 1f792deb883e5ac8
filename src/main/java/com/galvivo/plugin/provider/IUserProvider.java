/*
 * User plugin contract giving the login state, the current user's token and the user's info as
 * JSON.
 */
package com.galvivo.plugin.provider;

import app.di.Plugin;

/**
 * 用户插件（实现：com.galvivo.user.UserProvider）。
 */
public interface IUserProvider extends Plugin {
    boolean isLogin();

    /**
     * 当前用户信息的 JSON，未登录时为 null。
     */
    String getUserInfoJson();

    String getUserToken();
}
