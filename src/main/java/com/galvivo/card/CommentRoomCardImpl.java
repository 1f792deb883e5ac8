/*
 * Renders one chat-room message, a CommentItem, in the right-hand bubble layout, mirroring
 * CommentLeftRoomCardImpl apart from the layout it inflates. bindData passes the item to
 * bindReply, which shows either the text with its @mention colored or an emoji chosen by a
 * range-checked index into RoomSocketManager's emoji list, with a default avatar when no head
 * image is given. A long press opens a copy-or-translate menu handled in onMenuAction. onResult
 * adds a locally built reply from the current user to the front of the comment's reply list and
 * raises its reply count.
 */
package com.galvivo.card;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.translate.GoogleTranslateDialog;
import com.galvivo.request.net.data.CommentConfig;
import com.galvivo.request.net.data.DramaCommentBean;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.user.net.UserResp;
import com.galvivo.views.popmenu.PopMenuManager;
import com.galvivo.views.widgets.CustomRoundImageView;
import com.galvivo.views.widgets.ToastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.common.AppContext;
import app.common.ImageLoader;
import app.common.ResultCallback;
import comment.CommentItem;
import app.room.RoomSocketManager;

public class CommentRoomCardImpl extends AbsCardItemView implements View.OnClickListener,
        ResultCallback, View.OnLongClickListener {
    /**
     * Set in onViewInflated; every bind and menu action reads its views from here.
     */
    public RoomHolder views;
    private UserModel userModel;
    private CommentConfig config;
    /**
     * onResult updates this object in place, so it has to be assigned before any result is
     * delivered.
     */
    public DramaCommentBean comment;

    public CommentRoomCardImpl(Context context) {
        super(context);
    }

    public CommentRoomCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentRoomCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_card_right_impl;
    }

    @Override
    protected void onViewInflated(View root) {
        views = new RoomHolder(root);
        userModel = UserProvider.getInstance().getUserInfo();
        config = CommentConfig.read();
    }

    @Override
    public void bindData(CardItemData data) {
        CommentItem item = (CommentItem) data.getData();
        bindReply(item);
    }

    public void bindReply(CommentItem item) {
        // The else branch resets the avatar to the default icon, so a reused card drops the
        // previous image.
        if (item.headImg != null) {
            ImageLoader.loadWithPlaceholder(views.userPicView, item.headImg, R.mipmap.user_icon_default);
        } else {
            views.userPicView.setImageResource(R.mipmap.user_icon_default);
        }

        views.nameView.setText(item.userName);
        // type 0 is a text message, anything else an emoji index
        int emojiIndex = item.format == 0 ? -1 : parseEmojiIndex(item.content);
        // Negative means show text: format 0 always does, and so does a nonzero format whose
        // content is not a number in range, e.g. "12" with ten emojis.
        if (emojiIndex < 0) {
            views.emojiView.setVisibility(GONE);
            views.contentView.setVisibility(VISIBLE);
            // An empty string replaces null content, so an old message is not left behind.
            views.contentView.setText(item.content != null ? highlightMentions(item.content) : "");
        } else {
            views.contentView.setVisibility(GONE);
            views.emojiView.setVisibility(VISIBLE);
            views.emojiView.setImageResource(RoomSocketManager.getInstance()
                    .getEmojiResIds().get(emojiIndex));
        }
    }

    /**
     * Gives -1 for null, non-numeric or out-of-range content and the index otherwise; " 4 "
     * becomes 4 after trimming.
     */
    private int parseEmojiIndex(String content) {
        if (content == null) {
            return -1;
        }
        int index;
        try {
            index = Integer.parseInt(content.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
        // The upper bound is exclusive, so with ten emojis 0 to 9 pass and 10 returns -1.
        if (index < 0 || index >= RoomSocketManager.getInstance().getEmojiResIds().size()) {
            return -1;
        }
        return index;
    }

    private SpannableString highlightMentions(CharSequence source) {
        SpannableString ssb = new SpannableString(source);
        // "(.*)" is greedy and stops at the last space on the line: "@bo ok go" colors "@bo ok ".
        Pattern mp = Pattern.compile("@(.*) ");
        Matcher m = mp.matcher(ssb);
        ForegroundColorSpan span = new ForegroundColorSpan(
                0xFF198ACB);
        // No '@' with a later space on the same line means no match and no coloring.
        while (m.find()) {
            ssb.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    @Override
    public void onResult(int eventCode, Object data) {
        // Nothing happens for other codes or null data; the data is taken as the reply's text.
        if (eventCode == 0 && data != null) {
            comment.setCommentReply(comment.getCommentReply() + 1);
            DramaCommentBean reply = new DramaCommentBean();
            reply.setMovieId(comment.getMovieId());
            reply.setMovieKey(comment.getMovieKey());
            reply.setCommentContent((String) data);
            DramaCommentBean.UserBean userBean = new DramaCommentBean.UserBean();
            DramaCommentBean.UserBean.UserDetailBean detailBean = new DramaCommentBean.UserBean.UserDetailBean();
            // The current user supplies name and nickname, and the avatar only when a user detail
            // exists.
            UserResp resp = UserProvider.getInstance().getUserInfo();
            userBean.setUsername(resp.getUser().getUsername());
            userBean.setNickname(resp.getUser().getNickname());
            if (resp.getUserDetail() != null) {
                detailBean.setAvatar(resp.getUserDetail().getAvatar());
            }

            userBean.setUserDetail(detailBean);
            reply.setUser(userBean);
            List<DramaCommentBean> commentList = comment.getCommentReplyList();
            if (commentList == null) {
                commentList = new ArrayList<>();
            }
            // New replies go to the front; when the list is missing a fresh one is created and
            // stored back on the comment.
            commentList.add(0, reply);
            comment.setCommentReplyList(commentList);
        }
    }

    @Override
    public void onClick(View v) {

    }

    static class RoomHolder {
        private CustomRoundImageView userPicView;
        TextView nameView;
        TextView contentView;
        LinearLayout optionLayout;
        ImageView emojiView;

        RoomHolder(View root) {
            nameView = root.findViewById(R.id.tv_name);
            contentView = root.findViewById(R.id.tv_content);
            optionLayout = root.findViewById(R.id.layout_opt);
            emojiView = root.findViewById(R.id.iv_emoji);
            userPicView = root.findViewById(R.id.rl_user_pic);
        }
    }

    @Override
    public boolean onLongClick(final View view) {
        // Menu positions 0 and 1 correspond to the copy and translate cases in onMenuAction.
        PopMenuManager.Companion.getInstance().showStringMenu(
                views.contentView,
                Arrays.asList("复制", "翻译"), (v, menu, position) -> {
                    onMenuAction(v, menu, position);
                }
        );
        // True marks the long press as handled, so no regular click fires after it.
        return true;
    }

    /**
     * Position 0 copies the displayed text and position 1 translates the displayed text; the
     * order matches the menu list.
     */
    private void onMenuAction(View v, String shareName, int position) {
        switch (position) {
            case 0:
                // Taken from the application context, independent of this card's own context.
                final ClipboardManager clipboard = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", views.contentView.getText().toString()); //为clipData对象设置内容
                clipboard.setPrimaryClip(clip);//把clip对象放在剪贴板中
                ToastHelper.getInstance().showSafe("复制成功!");
                break;

            case 1:
                // Uses the text currently in the content view.
                GoogleTranslateDialog.showText(getContext(), views.contentView.getText().toString());
                break;

        }

    }
}
