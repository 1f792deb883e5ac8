/*
 * Hosts the register screen: it shows its layout, finds the register fragment and closes on the
 * back button. start launches it for a result with request code 1001 from the given activity. The
 * result therefore returns to that activity's onActivityResult, which UserLoginActivity passes on
 * to its login fragment.
 */
package com.galvivo.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.base.BaseActivity;

public class UserRegisterActivity extends BaseActivity implements View.OnClickListener {
   private UserRegisterActivity.RegisterActivityViews views;

   @Override
   protected int getContentLayoutId() {
      return R$layout.registerActivityLayout;
   }

   @Override
   protected void initPage(Bundle savedInstanceState) {
      this.views = new UserRegisterActivity.RegisterActivityViews(this);
      this.views.backButton.setOnClickListener(this);
   }

   @Override
   public void onClick(View view) {
      if (view.getId() == R$id.backButton) {
         this.finish();
      }

   }

   public static void start(Activity activity) {
      // The login fragment reacts to result code 1000 and never checks this request code.
      activity.startActivityForResult(new Intent(activity, UserRegisterActivity.class), 1001);
   }

   static class RegisterActivityViews {
      ImageView backButton;
      UserRegisterFragment registerFragment;

      RegisterActivityViews(FragmentActivity activity) {
         this.backButton = (ImageView)activity.findViewById(R$id.backButton);
         this.registerFragment = (UserRegisterFragment)activity.getSupportFragmentManager().findFragmentById(R$id.registerFragment);
      }
   }
}
