/*
 * Keeps the signed-in user's state in ConfigStore under three keys (the user model, the token and
 * the last login name) and wraps the user API calls that change it. Calls returning an ApiResponse
 * treat any code other than 200 as an error. A successful login, bind or user update stores the
 * returned model, refreshes the token request header through initToken and posts an IntHolder on
 * the default EventBus: 1 after a login or bind, 4 after an update. Register only posts 2, and
 * logout clears the state and posts 5. isLogin, getUser, getUserDetail, getUserInfo, getUserToken
 * and getUsername read ConfigStore on each call. The only fields are the key names.
 */
package com.galvivo.user;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galvivo.exception.BaseException;
import com.galvivo.plugin.provider.IUserProvider;
import com.galvivo.request.utils.CacheKeys;
import com.galvivo.user.net.UserModel;
import com.galvivo.user.net.UserResp;

import java.util.HashMap;
import java.util.Map;

import app.network.ApiServiceBuilder;
import app.network.ApiResponse;
import app.network.HttpUtils;
import app.network.BaseSubscriber;
import app.network.RxTransformers;

import app.di.PluginManager;

import app.common.AppContext;
import app.common.SpTools;
import app.common.WeakSubscriber;

import holder.IntHolder;

import app.filter.AppInfoUtils;

import app.config.ConfigStore;

import app.http.GlobalHeaders;

import app.log2.Logger;

import user.api.UserService;

import org.greenrobot.eventbus.EventBus;

public class UserProvider implements IUserProvider {
   /**
    * These are ConfigStore keys for the cached user model, the token and the last login name;
    * logout empties or removes all three.
    */
   private String CACHE_USER_INFO = "user_cache";
   private String USER_CACHE_TOKEN = "cache_token";
   private String USER_CACHE_USERNAME = "cache_username";

   /**
    * Returns the registered IUserProvider plugin. When none is found, it registers a new
    * UserProvider first and then looks it up again. Both casts require that whatever is registered
    * for IUserProvider is a UserProvider.
    */
   public static UserProvider getInstance() {
      IUserProvider provider = (IUserProvider)PluginManager.getInstance().findPlugin(IUserProvider.class);
      if (provider != null) {
         return (UserProvider)provider;
      } else {
         PluginManager.getInstance().registerPlugin(new UserProvider());
         return (UserProvider)PluginManager.getInstance().findPlugin(IUserProvider.class);
      }
   }

   /**
    * On success keeps the returned user, stores and applies its token, saves the username, and
    * posts IntHolder(1) before calling the callback.
    */
   private void requestLogin(final String username, String password, final BaseSubscriber callback) {
      Map<String, String> params = new HashMap<>();
      params.put("username", username);
      params.put("password", password);
      UserService.getUserApi().login(HttpUtils.mapToJsonBody(params)).compose(RxTransformers.ioToMain).subscribe(new BaseSubscriber<ApiResponse<UserModel>>() {
            @Override
            public boolean handleThrowable(Throwable e) {
               return callback != null ? callback.handleThrowable(e) : true;
            }

            @Override
            public void onData(ApiResponse<UserModel> response) throws Throwable {
               if (response.getCode() != 200) {
                  throw new BaseException(response.getMsg());
               } else {
                  UserResp data = response.getData();
                  // saveUserInfo runs before the null check because it ignores a null model
                  // itself. The token is saved and applied only when both the data and its user
                  // exist; otherwise the header keeps whatever token it had. The name and
                  // IntHolder(1) are handled either way.
                  UserProvider.this.saveUserInfo(response.getData());
                  if (data != null) {
                     UserResp.UserInfo user = data.getUser();
                     if (user != null) {
                        String token = user.getToken();
                        UserProvider.this.saveToken(token);
                        UserProvider.this.initToken(token);
                     }
                  }

                  // The stored name is the one passed in by the caller, not a name taken from the
                  // response.
                  UserProvider.this.saveUsername(username);
                  EventBus.getDefault().post(new IntHolder(1));
                  if (callback != null) {
                     callback.onData(response);
                  }

               }
            }
         });
   }

   private void requestRegister(String username, String password, final BaseSubscriber callback) {
      Map<String, String> params = new HashMap<>();
      params.put("username", username);
      params.put("password", password);
      UserService.getUserApi().register(HttpUtils.mapToJsonBody(params)).compose(RxTransformers.ioToMain).subscribe(new BaseSubscriber<ApiResponse<Object>>() {
         @Override
         public boolean handleThrowable(Throwable e) {
            return callback != null ? callback.handleThrowable(e) : false;
         }

         @Override
         public void onData(ApiResponse<Object> response) throws Throwable {
            if (response.getCode() != 200) {
               throw new BaseException(response.getMsg());
            } else {
               // Registering stores no model and no token, so isLogin stays as it was.
               EventBus.getDefault().post(new IntHolder(2));
               if (callback != null) {
                  callback.onData(response);
               }

            }
         }
      });
   }

   private void saveUsername(String username) {
      String value = username;
      if (username == null) {
         value = "";
      }

      ConfigStore.put(AppContext.context, this.USER_CACHE_USERNAME, value, null);
   }

   public void editUser(Map<String, String> params, final BaseSubscriber<ApiResponse<UserModel>> callback) {
      UserService.getUserApi().editUser(params).compose(RxTransformers.ioToMain).subscribe(new BaseSubscriber<ApiResponse<UserModel>>() {
            @Override
            public boolean handleThrowable(Throwable e) {
               return callback != null ? callback.handleThrowable(e) : true;
            }

            @Override
            public void onData(ApiResponse<UserModel> response) throws Throwable {
               if (response.getCode() != 200) {
                  throw new BaseException(response.getMsg());
               } else {
                  UserProvider.this.saveUserInfo(response.getData());
                  // initToken() re-applies the token already stored; this call does not save any
                  // token from the edit response.
                  UserProvider.this.initToken();
                  EventBus.getDefault().post(new IntHolder(4));
                  if (callback != null) {
                     callback.onData(response);
                  }

               }
            }
         });
   }

   public String getUnicodeOrCreate() {
      return AppInfoUtils.getOrCreateUnicode();
   }

   public UserResp.UserInfo getUser() {
      // Callers that are logged out get a fresh empty UserInfo, never null. isLogin and this line
      // each read the cached model, so it is loaded from ConfigStore twice.
      return this.isLogin() ? this.getUserInfo().getUser() : new UserResp.UserInfo();
   }

   public UserResp.UserDetail getUserDetail() {
      return this.isLogin() ? this.getUserInfo().getUserDetail() : new UserResp.UserDetail();
   }

   public UserModel getUserInfo() {
      return ConfigStore.get(AppContext.context, this.CACHE_USER_INFO, UserModel.class, null);
   }

   @Override
   public String getUserInfoJson() {
      Gson gson = (new GsonBuilder()).setPrettyPrinting().create();
      UserModel userInfo = this.getUserInfo();
      // Returns the cached model as indented JSON, or null when no user is cached.
      return userInfo == null ? null : gson.toJson(userInfo);
   }

   @Override
   public String getUserToken() {
      return ConfigStore.get(AppContext.context, this.USER_CACHE_TOKEN, String.class, null);
   }

   public String getUsername() {
      return ConfigStore.get(AppContext.context, this.USER_CACHE_USERNAME, String.class, null);
   }

   @Override
   public void init(Context context) {
   }

   public void initToken() {
      this.initToken(this.getUserToken());
   }

   // Adds the token to the request headers, or removes it when there is none
   public void initToken(String token) {
      // A null or empty token removes the header, so requests made after logout carry no token.
      if (TextUtils.isEmpty(token)) {
         GlobalHeaders.removeHeader("token");
      } else {
         GlobalHeaders.putHeader("token", token);
      }

   }

   @Override
   public boolean isLogin() {
      UserResp userInfo = this.getUserInfo();
      String userToken = this.getUserToken();
      // Being logged in needs a cached model with a user and a non-empty token. Example: after
      // logout the model is removed and the token is "", so both conditions fail.
      return userInfo != null && userInfo.getUser() != null && !TextUtils.isEmpty(userToken);
   }

   public void logout() {
      // Stored data is cleared and the header removed before the event is posted, so listeners to
      // IntHolder(5) already see isLogin() return false.
      ConfigStore.remove(AppContext.context, this.CACHE_USER_INFO);
      this.saveToken("");
      this.saveUsername("");
      GlobalHeaders.removeHeader("token");
      EventBus.getDefault().post(new IntHolder(5));
   }

   public void register(String username, String password, BaseSubscriber callback) {
      this.requestRegister(username, password, callback);
   }

   public void requestAuthLogin(final String authorizeKey, final BaseSubscriber<String> callback) {
      Map<String, String> params = new HashMap<>();
      params.put("authorizeKey", authorizeKey);
      ApiServiceBuilder.buildDefault().post("/api/ex/v3/user/authorize", HttpUtils.mapToJsonBody(params)).compose(RxTransformers.stringTransformer()).subscribe(new WeakSubscriber<String>() {
            @Override
            public boolean handleThrowable(Throwable e) {
               // With no callback, WeakSubscriber's own handleThrowable decides. The result string
               // is passed on unparsed, and nothing is cached.
               return callback != null ? callback.handleThrowable(e) : super.handleThrowable(e);
            }

            @Override
            public void onSuccess(String result) throws Throwable {
               if (callback != null) {
                  callback.onData(result);
               }

            }
         });
   }

   public void requestAvatarList(final BaseSubscriber<String> callback) {
      HashMap<String, String> params = new HashMap<>();
      // The same empty map is passed as both parameter arguments of get.
      ApiServiceBuilder.buildDefault().get("/api/ex/v3/user/avatarList", params, params).compose(RxTransformers.stringTransformer()).subscribe(new WeakSubscriber<String>() {
            @Override
            public boolean handleThrowable(Throwable e) {
               return callback != null ? callback.handleThrowable(e) : super.handleThrowable(e);
            }

            @Override
            public void onSuccess(String result) throws Throwable {
               if (callback != null) {
                  callback.onData(result);
               }

            }
         });
   }

   public void requestBindPassword(String email, String password, String nickname, final BaseSubscriber callback) {
      Map<String, String> params = new HashMap<>();
      // Only non-empty values are put in the map, so a null or "" argument leaves that key out of
      // the request.
      if (!TextUtils.isEmpty(email)) {
         params.put("email", email);
      }

      if (!TextUtils.isEmpty(password)) {
         params.put("password", password);
      }

      if (!TextUtils.isEmpty(nickname)) {
         params.put("nickname", nickname);
      }

      // editUser already saves the user, refreshes the header and posts IntHolder(4) before
      // calling this subscriber. A successful bind therefore saves twice and posts 4 and then 1.
      this.editUser(params, new BaseSubscriber<ApiResponse<UserModel>>() {
         @Override
         public boolean handleThrowable(Throwable e) {
            return callback != null ? callback.handleThrowable(e) : true;
         }

         @Override
         public void onData(ApiResponse<UserModel> response) throws Throwable {
            if (response.getCode() != 200) {
               throw new BaseException(response.getMsg());
            } else {
               UserProvider.this.saveUserInfo(response.getData());
               UserProvider.this.initToken();
               EventBus.getDefault().post(new IntHolder(1));
               if (callback != null) {
                  callback.onData(response);
               }

            }
         }
      });
   }

   public void requestLoginByEmail(String email, String password, boolean remember, BaseSubscriber callback) {
   }

   public void requestLoginByName(String username, String password, BaseSubscriber callback) {
      this.requestLogin(username, password, callback);
   }

   public void requestLoginByPhone(String phone, String code, String areaCode, final BaseSubscriber callback) {
      UserService.getUserApi().signIn(phone, code, areaCode).compose(RxTransformers.ioToMain).subscribe(new BaseSubscriber<ApiResponse<UserModel>>() {
            @Override
            public boolean handleThrowable(Throwable e) {
               return callback != null ? callback.handleThrowable(e) : true;
            }

            @Override
            public void onData(ApiResponse<UserModel> response) throws Throwable {
               if (response.getCode() != 200) {
                  throw new BaseException(response.getMsg());
               } else {
                  UserProvider.this.saveUserInfo(response.getData());
                  // the signed-in user's token is kept, as a name + password login keeps it
                  if (response.getData() != null && response.getData().getUser() != null) {
                     UserProvider.this.saveToken(response.getData().getUser().getToken());
                  }
                  // saveToken runs first so that initToken() reads the new token. When the data
                  // has no user, the token stored earlier is re-applied.
                  UserProvider.this.initToken();
                  EventBus.getDefault().post(new IntHolder(1));
                  if (callback != null) {
                     callback.onData(response);
                  }

               }
            }
         });
   }

   public void requestLoginByUncode(String unicode, boolean remember, BaseSubscriber callback) {
      Logger.d("正在登陆");
   }

   public void saveToken(String token) {
      // As in saveUsername, null is stored as an empty string. isLogin treats an empty token like
      // a missing one, so logout's saveToken("") is enough to end the login.
      String value = token;
      if (token == null) {
         value = "";
      }

      ConfigStore.put(AppContext.context, this.USER_CACHE_TOKEN, value, null);
   }

   /**
    * A null model is ignored, so the previously cached user is kept. The invite code of the
    * user's detail is kept for the share links (DramaUtils), whichever way the user logged in.
    */
   public void saveUserInfo(UserModel model) {
      if (model != null) {
         ConfigStore.put(AppContext.context, this.CACHE_USER_INFO, model, null);
         if (model.getUserDetail() != null) {
            // The invite code is written only when a detail exists. A model without one leaves the
            // code stored for an earlier user in place.
            SpTools.getInstance().put(CacheKeys.userInviteCodeKey, model.getUserDetail().getInviteCode());
         }
      }

   }

   public void updateUserInfo(final BaseSubscriber callback) {
      UserService.getUserApi().getUserInfo().compose(RxTransformers.ioToMain).subscribe(new BaseSubscriber<ApiResponse<UserModel>>() {
         @Override
         public boolean handleThrowable(Throwable e) {
            return callback != null ? callback.handleThrowable(e) : true;
         }

         @Override
         public void onData(ApiResponse<UserModel> response) throws Throwable {
            // Unlike the other calls, a non-200 code is not thrown here. The BaseException goes
            // straight to the callback and is dropped when there is none.
            if (response.getCode() == 200) {
               UserProvider.this.saveUserInfo(response.getData());
               UserProvider.this.initToken();
               EventBus.getDefault().post(new IntHolder(4));
               if (callback != null) {
                  callback.onData(response);
               }
            } else {
               BaseException error = new BaseException(response.getMsg());
               if (callback != null) {
                  callback.handleThrowable(error);
               }
            }

         }
      });
   }
}
