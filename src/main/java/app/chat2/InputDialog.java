/*
 * Shows a full-screen chat input dialog with an emoji panel and sends one text message of at most
 * 50 characters to a room. showCommentDialog checks login, stores the room as targetId and shows
 * the dialog, whose constructor inflates the layout and wires every listener. The send button, the
 * keyboard's send action or Enter run submit, which validates the text, builds a message with
 * MessageFactory and hands it to ChatClient. The emoji panel and the soft keyboard take turns, and
 * the input container switches between two height dimensions to match.
 */
package app.chat2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.chat.view.emoji.EmojiHostLayout;
import com.galvivo.chat.view.emoji.EmojiconEditText;
import com.galvivo.plugin.provider.IUserProvider;
import com.galvivo.views.widgets.SwitchImageView;
import com.galvivo.views.widgets.ToastHelper;

import app.chat.ChatClient;
import app.chat.MessageFactory;

import app.di.PluginManager;

import app.common.AppContext;

import app.filter.AppInfoUtils;

import utils.CarouselUtils;

public class InputDialog extends Dialog implements View.OnClickListener {
    private View contentView;
    private Views views;

    private MessageFactory builder;
    /**
     * Room the message is sent to; it stays -1 unless setTargetId runs, and only showCommentDialog
     * calls it.
     */
    private int targetId = -1;
    private String text;
    /**
     * Used by both validateInput and the remaining-character counter; the validation error text
     * spells out 50 on its own.
     */
    private int maxLength = 50;

    public InputDialog(@NonNull Context context) {
        this(context, R.style.chatTheme);
    }

    public static void showCommentDialog(Context context, int roomId) {
        IUserProvider userProvider = (IUserProvider) PluginManager.getInstance().findPlugin(IUserProvider.class);
        // A user who is not logged in only gets a toast, and no dialog is created.
        if (!userProvider.isLogin()) {
            ToastHelper.showTextToast("登录后再操作吧");
            return;
        }
        InputDialog dialog = new InputDialog(context);
        dialog.setTargetId(roomId);
        dialog.show();
    }

    /**
     * Stores the field's text in text as a side effect, and submit sends that value; each failure
     * is an Exception whose message submit shows as a toast.
     */
    private void validateInput() throws Exception {
        text = views.inputEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            throw new Exception("输入不能为空");
        }
        if (text.length() > maxLength) {
            throw new Exception("输入不能大于50个字符");
        }
    }

    private void submit() {
        try {
            validateInput();
            ChatClient.getInstance().sendMessage(builder.buildTextMessage(targetId, text));
            // Clears the field before closing, so the same dialog shown again starts empty.
            views.inputEdit.setText("");
            dismiss();
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage()))
            ToastHelper.showTextToast(e.getMessage());
            // The dialog also closes on a validation or send failure, but on this path the typed
            // text is not cleared.
            dismiss();
        }
    }


    public InputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Views and listeners are set up in the constructor rather than in onCreate, so they exist
        // as soon as the object does.
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
        contentView = layoutInflater.inflate(R.layout.chatMessageLeft, null);
        this.setContentView(contentView);
        // Makes the dialog window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        builder = new MessageFactory();
        views = new Views(contentView);
        views.sendView.setOnClickListener(this);
        views.switchView.setOnClickListener(this);
        views.switchView.setSelected(false);

        views.rootLayout.setOnClickListener(this);
        views.emojiLayout.setEditText(views.inputEdit);
        views.inputEdit.setOnClickListener(this);
        views.inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus in the text field closes the emoji panel, so the panel and the
                // keyboard are not open together.
                if (hasFocus) {
                    setEmojiVisible(false);
                }
            }
        });
        views.inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits on the IME send action or on any key event with the Enter code.
                // Returning true consumes the event; other actions return false and get default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    submit();
                    return true;
                }
                return false;
            }
        });
        views.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
                // Shows how many characters are left. With 53 characters the difference is -3,
                // which the clamp below turns into 0; empty or null text shows the full 50.
                int remain = maxLength;
                if (s != null && s.length() > 0) {
                    remain = maxLength - s.length();
                }
                remain = remain > 0 ? remain : 0;
                views.countText.setText(String.valueOf(remain));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void setTargetId(int roomId) {
        this.targetId = roomId;
    }

    /**
     * Keeps the toggle's selected state matched to the panel, because onClick reads isSelected to
     * pick the next state.
     */
    public void setEmojiVisible(boolean show) {
        views.switchView.setSelected(show);
        views.switchView.setSwitchStatus(show);
        if (show) {
            AppInfoUtils.hideKeyboard(views.inputEdit);
            // After asking for the keyboard to hide, the container is expanded and the panel shown
            // 100 ms later.
            views.emojiLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CarouselUtils.setHeight(views.container, (int) AppContext.getResources().getDimension(R.dimen.inputLayoutExpandedHeight));
                    views.emojiLayout.setVisibility(View.VISIBLE);
                }
            }, 100);
        } else {
            // Hiding takes effect at once: the container returns to the normal input height and
            // the panel is removed from layout.
            CarouselUtils.setHeight(views.container, (int) AppContext.getResources().getDimension(R.dimen.inputLayoutHeight));
            views.emojiLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard on every dismiss path: success, failure and a toolbar tap.
        AppInfoUtils.hideKeyboard(views.inputEdit);
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs, but the ids are distinct, so at most one branch runs per click;
        // the root layout has the toolbar id, so clicks it receives close the dialog.
        if (v.getId() == R.id.menuToggle) {
            setEmojiVisible(!views.switchView.isSelected());
        }
        if (v.getId() == R.id.editText) {
            setEmojiVisible(false);
        }
        if (v.getId() == R.id.toolbar) {
            dismiss();
        }
        if (v.getId() == R.id.sendButton) {
            submit();
        }
    }


    /**
     * Holder for the views, looked up once from the inflated layout; the remaining-character
     * counter is the view with id onlineText.
     */
    static class Views {
        EmojiconEditText inputEdit;
        TextView countText;
        SwitchImageView switchView;
        ImageView sendView;
        EmojiHostLayout emojiLayout;
        LinearLayout container;
        RelativeLayout rootLayout;

        Views(View itemView) {
            inputEdit = (EmojiconEditText) itemView.findViewById(R.id.editText);
            countText = (TextView) itemView.findViewById(R.id.onlineText);
            switchView = (SwitchImageView) itemView.findViewById(R.id.menuToggle);
            sendView = (ImageView) itemView.findViewById(R.id.sendButton);
            emojiLayout = (EmojiHostLayout) itemView.findViewById(R.id.emojiHost);
            container = (LinearLayout) itemView.findViewById(R.id.inputLayout);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.toolbar);
        }
    }

}
