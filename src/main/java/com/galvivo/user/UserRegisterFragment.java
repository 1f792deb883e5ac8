/*
 * Collects a username and password on a registration form, checks them locally, and sends them
 * through UserProvider to register. validateInput stores the inputs in fields, so the asynchronous
 * success callback can later return the same username and password to the calling activity as
 * result extras. The progress state is shown only after validation passes, and it is replaced by
 * content on either server outcome; a failed validation only shows a toast. onViewReady must run
 * before any click, because it builds the view holder that every other method reads.
 */
package com.galvivo.user;


import com.dytiantang.one.R;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.base.BaseFragment;
import com.galvivo.exception.BaseException;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.ToastHelper;

import app.network.ApiResponse;
import app.network.BaseSubscriber;

public class UserRegisterFragment extends BaseFragment implements View.OnClickListener {

    private FormViews views;

    private String username;
    private String password;
    private String confirmPassword;

    /**
     * Reads all three inputs before checking any rule, then throws at the first rule that fails,
     * so only one message is shown. Limits are inclusive: a 16-character name passes and 17 fails;
     * a password of 5 characters fails, 6 through 12 pass, and 13 fails; the confirmation must
     * match exactly.
     */
    private void validateInput() throws BaseException {
        username = views.usernameInput.getText().toString();
        password = views.passwordInput.getText().toString();
        confirmPassword = views.confirmInput.getText().toString();

        if (TextUtils.isEmpty(username)) {
            throw new BaseException("注册名不能为空");
        }
        if (username.length() > 16) {
            throw new BaseException("注册名不能超过16位");
        }
        if (TextUtils.isEmpty(password)) {
            throw new BaseException("密码不能为空");
        }
        if (password.length() < 6) {
            throw new BaseException("密码不能小于6位");
        }
        if (password.length() > 12) {
            throw new BaseException("密码不能大于12位");
        }
        if (!password.equals(confirmPassword)) {
            throw new BaseException("两次密码输入不一样");
        }
    }

    private void submitRegister() {
        try {
            validateInput();
            views.statefulLayout.showProgress();
            // Reached only when validation did not throw, so the request uses the values
            // validateInput just stored.
            UserProvider.getInstance().register(
                    username, password,
                    new BaseSubscriber<ApiResponse<Object>>() {
                        @Override
                        public boolean handleThrowable(Throwable e) {
                            views.statefulLayout.showContent();
                            ToastHelper.showTextToast(e.getMessage());
                            return true;
                        }

                        @Override
                        public void onData(ApiResponse<Object> apiResponse) throws Throwable {
                            // Any code other than 200 becomes a BaseException carrying the server
                            // message, so the success steps below are skipped.
                            if (apiResponse.getCode() != 200) {
                                throw new BaseException(apiResponse.getMsg());
                            }
                            views.statefulLayout.showContent();
                            ToastHelper.showTextToast("注册成功！");
                            Intent intent = new Intent();
                            intent.putExtra("name", username);
                            intent.putExtra("pass", password);
                            // Result code 1000 with the name and pass extras hands the new
                            // credentials back to the activity that started this one for a result.
                            getActivity().setResult(1000, intent);
                            getActivity().finish();
                        }
                    });
        } catch (BaseException e) {
            ToastHelper.showTextToast(e.getMessage());
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragmentUserRegister;
    }

    @Override
    public void onViewReady() {
        views = new FormViews(getRootView());
        views.registerButton.setOnClickListener(this);
        views.cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The register control is looked up by the registerLink id, so this is the id the register
        // button carries.
        if (v.getId() == R.id.registerLink) {
            submitRegister();
        }
        if (v.getId() == R.id.cancelButton) {
            getActivity().finish();
        }
    }

    private static class FormViews {
        EditText usernameInput;
        EditText passwordInput;
        EditText confirmInput;
        TextView registerButton;
        TextView cancelButton;
        StatefulLayout statefulLayout;

        FormViews(View parent) {
            usernameInput = parent.findViewById(R.id.usernameInput);
            passwordInput = parent.findViewById(R.id.passwordInput);
            confirmInput = parent.findViewById(R.id.confirmPasswordInput);
            registerButton = parent.findViewById(R.id.registerLink);
            cancelButton = parent.findViewById(R.id.cancelButton);
            statefulLayout = parent.findViewById(R.id.statefulLayout);
        }
    }

}
