/*
 * Collects a username and password, checks them locally and signs in through UserProvider, closing
 * the host activity on success. onViewReady builds the views holder, prefills the inputs from the
 * cached user and only then binds the click listeners. Taps go through onClick to log in, to open
 * the register screen or to flip the password switch. A register result carrying fresh credentials
 * fills the inputs and logs in straight away. The username and password fields are rewritten from
 * the inputs each time validation runs.
 */
package com.galvivo.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.base.BaseFragment;
import com.galvivo.exception.BaseException;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.ToastHelper;
import com.galvivo.views.widgets.SwitchImageView;

import app.network.ApiResponse;
import app.network.BaseSubscriber;

public class UserLoginFragment extends BaseFragment implements View.OnClickListener {
   private String password;
   private UserLoginFragment.LoginFragmentViews views;
   private String username;
   private UserModel userModel;
   private boolean switchStatus = false;

   private void bindClickListeners() {
      this.views.loginButton.setOnClickListener(this);
      this.views.registerLink.setOnClickListener(this);
      this.views.switchRow.setOnClickListener(this);
   }

   /**
    * The checks run in this order and the first one that fails throws: empty name, name over 16
    * characters, empty password, password under 5, password over 12. So any password of 5 to 12
    * characters passes, and "abcd" fails on the fourth check.
    */
   private void validateInput() throws BaseException {
      this.username = this.views.usernameInput.getText().toString();
      this.password = this.views.passwordInput.getText().toString();
      if (TextUtils.isEmpty(this.username)) {
         throw new BaseException("登录名不能为空");
      } else if (this.username.length() > 16) {
         throw new BaseException("登录名不能超过16位");
      } else if (TextUtils.isEmpty(this.password)) {
         throw new BaseException("密码不能为空");
      } else if (this.password.length() < 5) {
         throw new BaseException("密码不能小于6位");
      } else if (this.password.length() > 12) {
         throw new BaseException("密码不能大于12位");
      }
   }

   private void login() {
      try {
         this.validateInput();
         // Validation comes first, so bad input gets a toast without the progress view ever
         // showing. From here on, both callback paths call showContent to undo it.
         this.views.statefulLayout.showProgress();
         this.switchStatus = this.views.passwordSwitch.getSwitchStatus();
         UserProvider.getInstance().requestLoginByName(this.username, this.password, new BaseSubscriber<ApiResponse<UserModel>>() {
            @Override
            public boolean handleThrowable(Throwable e) {
               ToastHelper.showTextToast(e.getMessage());
               UserLoginFragment.this.views.statefulLayout.showContent();
               return true;
            }

            @Override
            public void onData(ApiResponse<UserModel> response) throws Throwable {
               if (response.getCode() != 200) {
                  throw new BaseException(response.getMsg());
               }
               UserLoginFragment.this.views.statefulLayout.showContent();
               ToastHelper.showTextToast("登录成功！");
               UserLoginFragment.this.getActivity().finish();
            }
         });
      } catch (BaseException e) {
         // A validation failure lands here with no request started and the inputs left as typed.
         ToastHelper.showTextToast(e.getMessage());
      }
   }

   @Override
   public int getLayoutId2() {
      return R$layout.loginFragmentLayout;
   }

   // Result code 1000 carries the credentials of a freshly registered account
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only resultCode is checked, so any request that returns 1000 with data starts a login.
      if (resultCode == 1000 && data != null) {
         this.username = data.getStringExtra("name");
         this.password = data.getStringExtra("pass");
         // The text has to be set before login(), because validateInput reads the username and
         // password again from the inputs, not from these fields.
         this.views.usernameInput.setText(this.username);
         this.views.passwordInput.setText(this.password);
         this.login();
      }

   }

   @Override
   public void onClick(View view) {
      if (view.getId() == R$id.registerLink) {
         UserRegisterActivity.start(this.getActivity());
      }

      if (view.getId() == R$id.loginButton) {
         this.login();
      }

      if (view.getId() == R$id.switchRow) {
         SwitchImageView switchView = this.views.passwordSwitch;
         // XOR with true flips the current status.
         switchView.setSwitchStatus(switchView.getSwitchStatus() ^ true);
      }

   }

   @Override
   public void onViewReady() {
      this.views = new UserLoginFragment.LoginFragmentViews(this.getRootView());
      this.views.passwordSwitch.setSelected(true);
      UserModel userInfo = UserProvider.getInstance().getUserInfo();
      this.userModel = userInfo;
      // The username is prefilled whenever a cached user exists, but the remembered password only
      // when it is non-empty.
      if (userInfo != null && userInfo.getUser() != null) {
         this.views.usernameInput.setText(this.userModel.getUser().getUsername());
         if (!TextUtils.isEmpty(this.userModel.getRememberPassword())) {
            this.views.passwordInput.setText(this.userModel.getRememberPassword());
         }
      }

      // Listeners are bound last, so no click can reach a handler before views is set.
      this.bindClickListeners();
   }

   static class LoginFragmentViews {
      EditText passwordInput;
      SwitchImageView passwordSwitch;
      LinearLayout switchRow;
      TextView loginButton;
      StatefulLayout statefulLayout;
      TextView registerLink;
      EditText usernameInput;

      LoginFragmentViews(View view) {
         this.usernameInput = (EditText)view.findViewById(R$id.usernameInput);
         this.passwordInput = (EditText)view.findViewById(R$id.passwordInput);
         this.passwordSwitch = (SwitchImageView)view.findViewById(R$id.passwordSwitch);
         this.switchRow = (LinearLayout)view.findViewById(R$id.switchRow);
         this.loginButton = (TextView)view.findViewById(R$id.loginButton);
         this.registerLink = (TextView)view.findViewById(R$id.registerLink);
         this.statefulLayout = (StatefulLayout)view.findViewById(R$id.statefulLayout);
      }
   }
}
