/*
 * Asks for a room password before entering a room. start saves the room and movie ids in the
 * UserManager singleton and passes movieId and create in the intent. The submit button and the
 * keyboard's Next action both call submitPassword. It validates the input, reads roomId back from
 * UserManager, stores the password there and launches RoomLoadingActivity. The close icon and the
 * close text only finish the screen.
 */
package com.galvivo.module.room.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.module.room.loading.RoomLoadingActivity;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.ToastHelper;

import app.filter.AppInfoUtils;
import app.room.InputValidator;

import player.screen.UserManager;

public class RoomEditActivity extends BaseActivity implements View.OnClickListener {

    private int inputMode = 1;
    private EditViews views;
    private long movieId;
    private boolean create;

    private void submitPassword() {
        String userPwd = views.passwordInput.getText().toString();

        // An invalid password returns here and leaves the screen open for another try.
        if (!InputValidator.getInstance().checkPassword(userPwd)) {
            return;
        }
        // finish only schedules closing, so the code below still runs and can launch the next
        // screen.
        finish();
        AppInfoUtils.hideKeyboard(views.passwordInput);

        // Stays -1 when the stored roomId is missing or not a number, which leads to the error
        // toast below.
        long roomId = -1;

        try {
            roomId = Long.parseLong(UserManager.getInstance().roomId);
        } catch (Exception e) {

        }

        if (roomId < 0) {
            finish();
            ToastHelper.showTextToast("房间参数异常，请退出重试");
            return;
        }
        // The socket bind (RoomSocketManager.bindClient) sends the password from UserManager.
        UserManager.getInstance().roomPassword = userPwd;
        RoomLoadingActivity.Companion.launchRoom(this, movieId, roomId, userPwd);
    }

    /**
     * roomId is passed through UserManager rather than the intent, because submitPassword reads it
     * from there.
     */
    public static void start(Context context, long movieId, long roomId, boolean create) {

        Intent intent = new Intent(context, RoomEditActivity.class);
        intent.putExtra("movieId", movieId);
        UserManager.getInstance().roomId = String.valueOf(roomId);
        UserManager.getInstance().movieId = String.valueOf(movieId);
        intent.putExtra("create", create);
        context.startActivity(intent);
    }

    @Override
    protected void initPage(Bundle intent) {
        views = new EditViews(this);
        views.closeButton.setOnClickListener(this);
        views.submitButton.setOnClickListener(this);
        views.closeTextButton.setOnClickListener(this);
        // Next acts as the submit key; the editor listener below maps it to submitPassword.
        views.passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        views.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
        views.passwordInput.requestFocus();
        // -1 when the extra is absent.
        movieId = getIntent().getLongExtra("movieId", -1);
        create = getIntent().getBooleanExtra("create", false);

        views.passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    submitPassword();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_room_editor;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            finish();
        }
        if (view.getId() == R.id.btn_submit) {
            submitPassword();
        }
        if (view.getId() == R.id.tv_close) {
            finish();
        }
    }

    /**
     * Looks up the screen's views once so the activity works through a single holder.
     */
    static class EditViews {
        ImageView closeButton;
        TextView titleView;
        TextView closeTextButton;
        EditText passwordInput;
        TextView submitButton;
        StatefulLayout stateLayout;

        EditViews(BaseActivity activity) {
            closeButton = activity.findViewById(R.id.iv_close);
            titleView = activity.findViewById(R.id.tv_title);
            passwordInput = activity.findViewById(R.id.edit_password);
            submitButton = activity.findViewById(R.id.btn_submit);
            closeTextButton = activity.findViewById(R.id.tv_close);
            stateLayout = activity.findViewById(R.id.layout_state);
        }
    }

}
