/*
 * Phone login screen: the number and SMS code are read from two inputs, the send button requests a
 * code for the typed number, and submit calls ShopApi.loginByPhone. Both paths trim and check the
 * number before any request is made. A failed check is shown as a toast, and no progress state is
 * shown for it.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.base.SwipeActivity;
import com.galvivo.exception.BaseException;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.request.utils.ShopApi;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.LoginSendTextBtn;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.ToastHelper;

/**
 * Phone login using an SMS verification code. On success, UserProvider keeps the user and its
 * invite code.
 */
public class ActivityLogin extends SwipeActivity implements View.OnClickListener {

    /**
     * Set from the trimmed input both in onSend and in validateInput; sendVerifyCode relies on
     * onSend having just set it.
     */
    private String phone;
    private String verifyCode;
    private Views views;

    /**
     * A validation failure throws before showProgress, so the spinner never appears for bad input.
     * Success closes the screen, and an error keeps it open and shows the error's message.
     */
    private void submitLogin() {
        try {
            validateInput();
            views.stateLayout.showProgress();
            ShopApi.getInstance().loginByPhone(phone, verifyCode, new RequestCallback<UserModel>() {

                @Override
                public void onError(@NonNull Throwable error) {
                    ToastHelper.showTextToast(error.getMessage());
                    views.stateLayout.showContent();
                }

                @Override
                public void onSuccess(UserModel data) {
                    views.stateLayout.showContent();
                    ActivityLogin.this.finish();
                    ToastHelper.showTextToast("登录成功");
                }
            });
        } catch (BaseException e) {
            ToastHelper.showTextToast(e.getMessage());
        }
    }

    /**
     * Stores both trimmed values first and then checks the number before the code, so a missing
     * number is reported even when the code is empty too. Input of only spaces counts as empty
     * after trimming.
     */
    private void validateInput() throws BaseException {
        phone = views.phoneInput.getText().toString().trim();
        verifyCode = views.codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            throw new BaseException("手机号码不能为空");
        }
        if (TextUtils.isEmpty(verifyCode)) {
            throw new BaseException("验证码不能为空");
        }
    }

    private void sendVerifyCode() {
        // The Boolean result is never inspected; any successful reply shows the sent toast.
        ShopApi.getInstance().validateCode(phone, new RequestCallback<Boolean>() {

            @Override
            public void onError(@NonNull Throwable error) {
                ToastHelper.showTextToast("发送失败！");
            }

            @Override
            public void onSuccess(Boolean isSent) {
                ToastHelper.showTextToast("发送成功！");
            }
        });
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        this.views = new Views(this);
        this.views.submitButton.setOnClickListener(this);
        this.views.jumpText.setOnClickListener(this);
        this.views.sendButton.setOnSendListener(new LoginSendTextBtn.OnSendListener() {

            @Override
            public boolean onSend() {
                phone = views.phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastHelper.showTextToast("手机号码不能为空");
                    return true;
                } else {
                    sendVerifyCode();
                    return false;
                }
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View view) {
        // This view closes the screen without logging in.
        if (view.getId() == R.id.tv_jump) {
            finish();
        }
        if (view.getId() == R.id.btn_submit) {
            submitLogin();
        }
    }

    static class Views {
        TextView titleText;
        TextView jumpText;
        EditText phoneInput;
        EditText codeInput;
        LoginSendTextBtn sendButton;
        Button submitButton;
        StatefulLayout stateLayout;

        Views(Activity activity) {
            this.titleText = activity.findViewById(R.id.tv_title);
            this.jumpText = activity.findViewById(R.id.tv_jump);
            this.phoneInput = activity.findViewById(R.id.edit_account);
            this.codeInput = activity.findViewById(R.id.edit_vercode);
            this.sendButton = activity.findViewById(R.id.send_btn);
            this.submitButton = activity.findViewById(R.id.btn_submit);
            this.stateLayout = activity.findViewById(R.id.layout_state);
        }
    }
}
