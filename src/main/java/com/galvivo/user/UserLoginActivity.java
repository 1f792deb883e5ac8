/*
 * Hosts the username and password login screen. Its layout holds the login fragment, which does
 * the actual sign-in. The activity itself only wires a back button that closes it and a separate
 * view that opens the phone login. Activity results are forwarded to that fragment: the register
 * screen it opens is started through this activity, so the register result is delivered here
 * first. The views holder is built in initPage, and any click or result handling that runs later
 * relies on it already existing.
 */
package com.galvivo.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.base.BaseActivity;
import com.galvivo.module.personal.ActivityLogin;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
   private UserLoginActivity.LoginActivityViews views;

   /**
    * Opens the login screen; from names the place that asked for it (e.g. "switch account").
    */
   public static void start(Context context, String from) {
      Intent intent = new Intent(context, UserLoginActivity.class);
      intent.putExtra("from", from);
      // Starting an activity from a context that is not an Activity, such as the application
      // context, requires FLAG_ACTIVITY_NEW_TASK.
      if (!(context instanceof Activity)) {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
   }

   @Override
   protected int getContentLayoutId() {
      return R$layout.loginActivityLayout;
   }

   @Override
   protected void initPage(Bundle savedInstanceState) {
      this.views = new UserLoginActivity.LoginActivityViews(this);
      this.views.backButton.setOnClickListener(this);
      // The phone + SMS code login takes this screen's place
      this.findViewById(com.dytiantang.one.R.id.tv_phone_login).setOnClickListener(v -> {
         this.startActivity(new Intent(this, ActivityLogin.class));
         this.finish();
      });
   }

   // The login fragment handles the result of the register screen
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      this.views.loginFragment.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onClick(View view) {
      if (view.getId() == R$id.backButton) {
         this.finish();
      }

   }

   static class LoginActivityViews {
      ImageView backButton;
      UserLoginFragment loginFragment;

      LoginActivityViews(FragmentActivity activity) {
         this.backButton = (ImageView)activity.findViewById(R$id.backButton);
         this.loginFragment = (UserLoginFragment)activity.getSupportFragmentManager().findFragmentById(R$id.loginFragment);
      }
   }
}
