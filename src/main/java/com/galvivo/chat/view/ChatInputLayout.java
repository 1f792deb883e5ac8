/*
 * Chat text input bar with an emoji panel; once the layout is inflated, onViewInflated binds the
 * child views and listeners. The send button validates the trimmed text and the room id, builds a
 * text message with MessageFactory, sends it through the ChatClient singleton and clears the
 * field, while validation errors become a toast. The menu toggle's selected state records whether
 * the emoji panel is open, and setMenuVisibility switches the bar between its collapsed and
 * expanded heights. setRoomId must be called before sending can succeed.
 */
package com.galvivo.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.dytiantang.one.R;
import com.galvivo.chat.R$id;
import com.galvivo.chat.R$layout;
import com.galvivo.chat.view.emoji.EmojiHostLayout;
import com.galvivo.chat.view.emoji.EmojiconEditText;
import com.galvivo.exception.BaseException;

import app.chat.ChatClient;
import app.chat.MessageFactory;

import app.filter.AppInfoUtils;

import com.galvivo.views.widgets.ToastHelper;

public class ChatInputLayout extends BaseLayout implements View.OnClickListener {

    public interface OnMenuListener {

    }

    static class InputViews {
        EmojiconEditText editText;

        ImageView menuToggle;

        TextView sendButton;
        EmojiHostLayout emojiHost;

        InputViews(View root) {
            this.editText = root.findViewById(R$id.editText);
            this.menuToggle = root.findViewById(R$id.menuToggle);
            this.sendButton = root.findViewById(R$id.sendButton);
            this.emojiHost = root.findViewById(R$id.emojiHost);
        }
    }

    private InputViews views;
    /**
     * -1 marks that no room is set; validateInput rejects sending until setRoomId supplies one.
     */
    private int roomId = -1;
    private MessageFactory messageFactory;

    public ChatInputLayout(Context context) {
        super(context);
    }

    public ChatInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Written by validateInput and read by onClick right after, so the message sent is the trimmed
     * text.
     */
    private String inputText;

    private void validateInput() throws BaseException {
        inputText = views.editText.getText().toString().trim();
        // Text is checked before the room, so blank text with no room reports the empty-input
        // message; for example "  " trims to an empty string.
        if (TextUtils.isEmpty(inputText)) {
            throw new BaseException("输入不能为空");
        }
        if (roomId == -1) {
            throw new BaseException("房间Id出错！");
        }
    }

    public ChatInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onViewInflated(View view) {
        views = new InputViews(view);
        messageFactory = new MessageFactory();
        views.sendButton.setOnClickListener(this);
        views.menuToggle.setOnClickListener(this);
        // Unselected means the emoji panel counts as closed; onClick flips from this state.
        views.menuToggle.setSelected(false);
        views.emojiHost.setEditText(views.editText);
        views.editText.setOnClickListener(this);
        views.editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the field collapses the emoji panel, the same as tapping it in onClick.
                if (hasFocus) {
                    setMenuVisibility(false);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R$layout.chatInputLayout;
    }

    public void setOnMenuListener(OnMenuListener listener) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R$id.menuToggle) {
            setMenuVisibility(!views.menuToggle.isSelected());
        }
        if (view.getId() == R$id.editText) {
            setMenuVisibility(false);
        }
        if (view.getId() == R$id.sendButton) {
            try {
                validateInput();
                ChatClient.getInstance().sendMessage(messageFactory.buildTextMessage(roomId, inputText));
                // Cleared only after a successful send; on a validation error the typed text
                // stays.
                views.editText.setText("");
            } catch (BaseException e) {
                ToastHelper.showTextToast(e.getMessage());
            }
        }
    }

    public void setMenuVisibility(boolean visible) {
        // The selected state is set first, so it reflects the requested visibility even before the
        // delayed expansion runs.
        views.menuToggle.setSelected(visible);
        if (visible) {
            AppInfoUtils.hideSoftInput(views.editText);
            // Expansion runs 100 ms later on the panel's message queue, after the keyboard hide
            // call, while collapsing below happens at once.
            views.emojiHost.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ViewGroup.LayoutParams param = ChatInputLayout.this.getLayoutParams();
                                                param.height = (int) getResources().getDimension(R.dimen.inputLayoutExpandedHeight);
                                                ChatInputLayout.this.setLayoutParams(param);
                                                views.emojiHost.setVisibility(VISIBLE);
                                            }
                                        }
                    , 100);


        } else {
            ViewGroup.LayoutParams param = this.getLayoutParams();
            param.height = (int) getResources().getDimension(R.dimen.inputLayoutHeight);
            this.setLayoutParams(param);
            views.emojiHost.setVisibility(GONE);
        }
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
