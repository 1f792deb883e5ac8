/*
 * Edits the nickname on a screen built in code: a title, an input filled with the current
 * nickname, and cancel and save buttons. Save trims the text and refuses it if empty or if the
 * user is logged out. Otherwise it sends the nickname through UserProvider.editUser, then closes
 * the page on success or re-enables save on failure.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.widgets.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import app.network.ApiResponse;
import app.network.BaseSubscriber;
import launcher.ActivityLauncher;

/**
 * 单项资料编辑页（资料页、账号管理里点昵称打开）：type 1 修改昵称。
 * 提交走 UserProvider.editUser（/api/user/editUser.do），成功后由它保存资料并发 IntHolder(4)，资料页随之刷新。
 * 界面只有标题、输入框和两个按钮，直接在代码里搭建。
 */
public class ActivityMiniEditor extends BaseActivity implements View.OnClickListener {

    /**
     * initPage falls back to this when the extra is missing; the title, hint and submitted field
     * are nickname ones for any type value.
     */
    public static final int TYPE_NICKNAME = 1;

    /**
     * The LengthFilter applies to setText as well as typing, so a longer current nickname is cut
     * to this many characters when it is filled in.
     */
    private static final int MAX_NICKNAME_LENGTH = 20;

    private int type;
    private EditText inputView;
    private Button saveButton;
    private Button cancelButton;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ActivityMiniEditor.class);
        intent.putExtra("type", type);
        ActivityLauncher.startActivity(context, intent);
    }

    @Override
    protected int getContentLayoutId() {
        // 0：BaseActivity 不加载布局，界面在 initPage 里建
        return 0;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", TYPE_NICKNAME);
        // 16 dp, used for the root's padding and the gaps above the input and the button row.
        int pad = dp(16);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setText("修改昵称");
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        root.addView(titleView, new LinearLayout.LayoutParams(-1, -2));

        inputView = new EditText(this);
        inputView.setSingleLine(true);
        inputView.setHint("请输入昵称");
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NICKNAME_LENGTH)});
        String nickname = UserProvider.getInstance().getUser().getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            inputView.setText(nickname);
            // Puts the caret after the prefilled name so typing continues it.
            inputView.setSelection(inputView.getText().length());
        }
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(-1, -2);
        inputParams.topMargin = pad;
        root.addView(inputView, inputParams);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // END gravity pushes the pair to the trailing edge, with cancel added before save.
        buttons.setGravity(Gravity.END);
        cancelButton = new Button(this);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(this);
        saveButton = new Button(this);
        saveButton.setText("保存");
        saveButton.setOnClickListener(this);
        buttons.addView(cancelButton);
        buttons.addView(saveButton);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, -2);
        buttonParams.topMargin = pad;
        root.addView(buttons, buttonParams);

        // Needed here because getContentLayoutId returns 0 and no layout is loaded.
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by identity.
        if (v == cancelButton) {
            finish();
        } else if (v == saveButton) {
            submit();
        }
    }

    private void submit() {
        // Trimming makes an all-space entry count as empty and keeps outer spaces from being sent.
        String value = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            ToastHelper.showTextToast("昵称不能为空");
            return;
        }
        if (!UserProvider.getInstance().isLogin()) {
            ToastHelper.showTextToast("请先登录");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("nickname", value);
        // The button stays off while the request runs, so repeated taps send one request. Only the
        // failure callback turns it back on, because success closes the page.
        saveButton.setEnabled(false);
        UserProvider.getInstance().editUser(params, new BaseSubscriber<ApiResponse<UserModel>>() {
            @Override
            public void onData(ApiResponse<UserModel> data) throws Throwable {
                ToastHelper.showTextToast("修改成功！");
                finish();
            }

            @Override
            public boolean handleThrowable(Throwable error) {
                saveButton.setEnabled(true);
                ToastHelper.showTextToast("修改失败！");
                return true;
            }
        });
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel before the int cast truncates: 16 dp at density
        // 1.33 is 21.28, plus 0.5 is 21.78, giving 21 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
