/*
 * A text button for requesting a verification code. A click asks the OnSendListener whether to
 * send. Only a false result disables the button and starts a 60-second CountDownTimer, which shows
 * the remaining seconds and then restores the earlier text. The timer is kept in a field so it can
 * be cancelled when the view leaves the window.
 */
package com.galvivo.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 发送验证码按钮：点击时问 OnSendListener 是否发送，发送后倒计时 60 秒，期间不可再点。
 */
public class LoginSendTextBtn extends TextView implements View.OnClickListener {

    private static final int COUNT_SECONDS = 60;

    private OnSendListener onSendListener;
    private CountDownTimer timer;
    private CharSequence idleText;

    public interface OnSendListener {
        /**
         * @return true 表示没有发送（如手机号为空），按钮不进入倒计时
         */
        boolean onSend();
    }

    public LoginSendTextBtn(Context context) {
        this(context, null);
    }

    public LoginSendTextBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default label applies only when XML gave no text. The one-argument constructor
        // always gets the default.
        if (getText().length() == 0) {
            setText("获取验证码");
        }
        setOnClickListener(this);
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click does nothing.
        if (onSendListener == null || onSendListener.onSend()) {
            return;
        }
        // The text is captured at click time, so onFinish restores whatever label was showing.
        idleText = getText();
        setEnabled(false);
        timer = new CountDownTimer(COUNT_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The division rounds up: 59,400 ms left shows "60s" and 500 ms shows "1s".
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText(idleText);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            // Cancelling stops further onTick and onFinish callbacks once the view leaves the
            // window.
            timer.cancel();
        }
    }
}
