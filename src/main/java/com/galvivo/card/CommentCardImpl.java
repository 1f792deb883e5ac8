/*
 * Renders one comment card in a list. Binding a DramaCommentBean, plus an optional DramaBean
 * extra, fills the holder's views through updateView, which also reloads the viewer's up, down and
 * report flags from SettingDao. A tap on an opt button goes through performOpt: it checks login,
 * toggles the flag and count locally through applyOpt, redraws, then sends the request. Other taps
 * open a reply dialog, whose result comes back to onResult and is prepended as a local reply
 * before the next redraw. onViewInflated must run before bindData, because updateView uses the
 * holder, colors, user and config that it sets up.
 */
package com.galvivo.card;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.translate.GoogleTranslateDialog;
import com.galvivo.request.net.data.CommentConfig;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaCommentBean;
import com.galvivo.request.utils.DramaApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.user.net.UserResp;
import com.galvivo.views.CommentInputDialog;
import com.galvivo.views.popmenu.PopMenuManager;
import com.galvivo.views.widgets.TextDrawableView;
import com.galvivo.views.widgets.ToastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.store.SettingDao;


import app.event.DramaCommentEvent;
import app.event.KeywordEvent;

import app.common.ResultCallback;
import app.common.AppContext;
import app.common.UserNavigation;

import util.TimeFormatter2;
import util.DurationFormatter;

import graphics.ClientInfo;

import app.skin2.SkinManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click, long-click and dialog-result listener; subclasses change the layout and
 * can switch off inline replies through getLayoutId and shouldShowReplies.
 */
public class CommentCardImpl extends AbsCardItemView implements View.OnClickListener, ResultCallback, View.OnLongClickListener {
    /**
     * Null until bindData runs; updateView returns early while it is null.
     */
    public DramaCommentBean comment;
    public ViewHolder holder;

    /**
     * Read once in onViewInflated and used only to tell whether the comment is the viewer's own,
     * so a later login is not seen until the view is inflated again.
     */
    private UserModel userInfo;

    /**
     * Assigned only when the bound item's extra is a DramaBean; its name becomes the reply dialog
     * title.
     */
    protected DramaBean drama;

    /**
     * May be null, in which case updateView treats every reply as shown.
     */
    private CommentConfig config;

    /**
     * Skin colors read once at inflate time: focusTextColor marks an opt the viewer has set,
     * subTextColor one that is not set.
     */
    private int focusTextColor;
    private int subTextColor;

    static class ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView timeView;
        TextView contentView;
        TextDrawableView upView;
        TextDrawableView downView;
        TextDrawableView reportView;
        LinearLayout optLayout;
        LinearLayout replyLayout;
        TextView levelView;
        TextView statusView;

        /**
         * Looks up every child once, so binding does not repeat findViewById; onViewInflated sets
         * listeners on these views, so each id must exist in whatever layout getLayoutId returns.
         */
        ViewHolder(View view) {
            this.avatarView = view.findViewById(R.id.iv_user_pic);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.timeView = (TextView) view.findViewById(R.id.tv_time);
            this.contentView = (TextView) view.findViewById(R.id.tv_content);
            this.upView = (TextDrawableView) view.findViewById(R.id.tv_up);
            this.downView = (TextDrawableView) view.findViewById(R.id.tv_down);
            this.reportView = (TextDrawableView) view.findViewById(R.id.tv_report);
            this.optLayout = (LinearLayout) view.findViewById(R.id.layout_opt);
            this.replyLayout = (LinearLayout) view.findViewById(R.id.layout_replay);
            this.levelView = (TextView) view.findViewById(R.id.tv_level);
            this.statusView = (TextView) view.findViewById(R.id.tv_status);
        }
    }

    //build the per-user storage key of an opt flag
    private String buildOptKey(String str) {
        // Logged out, opt "up" on comment 42 gives "comment_opt_up_42"; a logged-in user 7 gets
        // "7comment_opt_up_42", so each account keeps its flags apart from the logged-out ones.
        if (!UserProvider.getInstance().isLogin()) {
            return "comment_opt_" + str + "_" + comment.getId();
        }
        return UserProvider.getInstance().getUserInfo().getUser().getId() + "comment_opt_" + str + "_" + comment.getId();
    }

    /**
     * Colors both the label and the icon of an opt button, with the focus color when z is true and
     * the muted color otherwise.
     */
    public void tintOptView(TextDrawableView textDrawableView, boolean z) {
        int textColor;

        if (z) {
            textColor = focusTextColor;
        } else {
            textColor = subTextColor;
        }
        textDrawableView.setTextColor(textColor);
        if (z) {
            textColor = focusTextColor;
        } else {
            textColor = subTextColor;
        }
        textDrawableView.setDrawableColor(textColor);
    }


    private SpannableString highlightMentions(CharSequence charSequence) {
        SpannableString ss = new SpannableString(charSequence); // 创建可设置格式的 字符串
        Pattern pattern = Pattern.compile("@(.*) "); //正则匹配规则
        Matcher matcher = pattern.matcher(ss);
        // 循环遍历
        while (matcher.find()) {
            // 设置前景色
            ss.setSpan(new ForegroundColorSpan(-15103285), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Only the stored text "1" counts as set; a missing, empty or non-numeric value counts as not
     * set.
     */
    private boolean parseOptFlag(String str) {
        String value = SettingDao.getValue(str);
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            return Integer.parseInt(value) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    // opt: 0 = up, 1 = down, 2 = report
    protected boolean applyOpt(int opt) {
        // Returned unchanged when opt is not 0, 1 or 2, and in that case nothing is modified.
        boolean z = true;

        // Each branch flips the flag, moves the count by one in the same direction with a floor of
        // zero, and stores "1" or "0" under the per-user key that updateView reads back. Example:
        // count 5 with the flag off becomes flag on and count 6, and turning it off again gives 5.
        if (opt == 0) {
            this.comment.setOptUp(!this.comment.isOptUp());
            z = this.comment.isOptUp();
            int commentUp = this.comment.getCommentUp() + (z ? 1 : -1);
            if (commentUp < 0) {
                commentUp = 0;
            }
            this.comment.setCommentUp(commentUp);
            SettingDao.putValue(buildOptKey("up"), z ? "1" : "0");
        }
        if (opt == 1) {
            this.comment.setOptDown(!this.comment.isOptDown());
            z = this.comment.isOptDown();
            int commentDown = this.comment.getCommentDown() + (z ? 1 : -1);
            if (commentDown < 0) {
                commentDown = 0;
            }
            this.comment.setCommentDown(commentDown);
            SettingDao.putValue(buildOptKey("down"), z ? "1" : "0");
        }
        if (opt == 2) {
            this.comment.setOptReport(!this.comment.isOptReport());
            z = this.comment.isOptReport();
            int commentReport = this.comment.getCommentReport() + (z ? 1 : -1);
            if (commentReport < 0) {
                commentReport = 0;
            }
            this.comment.setCommentReport(commentReport);
            SettingDao.putValue(buildOptKey("report"), z ? "1" : "0");
        }
        return z;
    }

    @Override
    protected void onViewInflated(View view) {
        // Every listener points back to this card, and onClick tells the sources apart by view id.
        this.holder = new ViewHolder(view);
        this.userInfo = UserProvider.getInstance().getUserInfo();
        this.config = CommentConfig.read();
        setOnClickListener(this);
        setOnLongClickListener(this);
        holder.contentView.setOnLongClickListener(this);
        holder.contentView.setOnClickListener(this);
        holder.replyLayout.setOnClickListener(this);
        holder.upView.setOnClickListener(this);
        holder.downView.setOnClickListener(this);
        holder.reportView.setOnClickListener(this);
        holder.avatarView.setOnClickListener(this);
        this.focusTextColor = SkinManager.getInstance().getColor2(AppContext.getContext(), R.color.skin_detail_focous_text_color);
        this.subTextColor = SkinManager.getInstance().getColor2(AppContext.getContext(), R.color.skin_detail_sub_text_color);
        // The reply area is tinted with the skin's reply color only when the layout gives it a
        // background.
        Drawable background = this.holder.replyLayout.getBackground();
        if (background != null) {
            background = ClientInfo.tintDrawable(background,
                    SkinManager.getInstance().getColor2(AppContext.getContext(),
                            R.color.skin_detail_comment_reply_bg_color));
            holder.replyLayout.setBackground(background);
        }
    }

    public CommentCardImpl(Context context) {
        super(context);
    }

    public CommentCardImpl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CommentCardImpl(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_card_impl;
    }

    @Override
    public void bindData(CardItemData cardItemData) {
        // The data must be a DramaCommentBean, or the cast throws.
        this.comment = (DramaCommentBean) cardItemData.getData();
        if (cardItemData.getExt() instanceof DramaBean) {
            this.drama = (DramaBean) cardItemData.getExt();
        }
        updateView();
    }

    protected void performOpt(int i) {
        // A logged-out user is sent to login, and nothing is toggled or sent.
        if (!UserProvider.getInstance().isLogin()) {
            UserNavigation.startLoginIfNeeded(getContext(), AppContext.getString(R.string.login));
            return;
        }
        // The flag and count change and are redrawn before the request, so the button reacts at
        // once. The request carries the opt kind, the comment id and the new state, and on success
        // only a report shows a toast.
        boolean applyOpt = applyOpt(i);
        updateView();
        DramaApi.getInstance().fetchTokenString(i, this.comment.getId(),
                applyOpt, new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String str) {
                        super.onSuccess(str);

                        if (i == 2) {
                            ToastHelper.showTextToast("举报成功");
                        }
                    }
                });
    }

    /**
     * Subclasses return false to keep the reply area hidden and empty.
     */
    protected boolean shouldShowReplies() {
        return true;
    }

    public void updateView() {
        if (this.comment == null) {
            return;
        }
        if (this.comment.getUser() != null) {
            this.holder.nameView.setText(this.comment.getUser().getUsername());
            this.holder.levelView.setText("LV" + this.comment.getUser().getLevel());
            if (this.comment.getUser().getUserDetail() != null) {
                // The avatar loads only when the user has a detail; the placeholder is the logo
                // for a top comment and the default icon otherwise, and the image is cropped to a
                // circle.
                Glide.with(AppContext.getContext())
                        .load(this.comment.getUser().getUserDetail().getAvatar())
                        .centerCrop().placeholder(this.comment.getIsTop() == 1 ? R.mipmap.logo : R.mipmap.user_icon_default).apply(RequestOptions.circleCropTransform())
                        .into(this.holder.avatarView);
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(DurationFormatter.formatTime(new Date(this.comment.getUpdateTime())));
        // A top comment (isTop 1) hides all three opt buttons and, below, uses a font from assets;
        // onClick also ignores taps on it.
        if (this.comment.getIsTop() == 1) {
            this.holder.upView.setVisibility(GONE);
            this.holder.downView.setVisibility(GONE);
            this.holder.reportView.setVisibility(GONE);
        } else {
            this.holder.upView.setVisibility(VISIBLE);
            this.holder.downView.setVisibility(VISIBLE);
            this.holder.reportView.setVisibility(VISIBLE);
        }
        this.holder.timeView.setText(stringBuilder.toString());
        if (this.comment.getIsTop() == 1) {
            Typeface createFromAsset = Typeface.createFromAsset(getContext().getAssets(), "fonts/zhenyangb.ttf");
            this.holder.contentView.setTypeface(createFromAsset);
        }


        this.holder.contentView.setText(highlightMentions(this.comment.getCommentContent()));
        // Old reply rows are cleared first, because updateView runs again after each opt or reply
        // and rows would otherwise pile up.
        this.holder.replyLayout.removeAllViews();
        // z is true when the comment belongs to the viewer.
        boolean z = false;
        if (this.userInfo != null && this.userInfo.getUser() != null
                && this.userInfo.getUser().getId() == this.comment.getUserId()) {
            z = true;
        }
        // z2 is the show-all setting, and it defaults to true when there is no config.
        boolean z2 = true;
        if (this.config != null) {
            z2 = this.config.isShowAll();
        }
        // The status label shows only for the viewer's own comment with a non-zero status while
        // show-all is off; for example, an own comment with status 1 and show-all false gives
        // VISIBLE.
        this.holder.statusView.setVisibility((!z || this.comment.getCommentStatus() == 0 || z2) ? GONE : VISIBLE);
        // The flags are reloaded from storage on every redraw and override what the bean held, so
        // they follow the choices stored on this device.
        this.comment.setOptUp(parseOptFlag(buildOptKey("up")));
        this.comment.setOptDown(parseOptFlag(buildOptKey("down")));
        this.comment.setOptReport(parseOptFlag(buildOptKey("report")));
        tintOptView(this.holder.upView, this.comment.isOptUp());
        tintOptView(this.holder.downView, this.comment.isOptDown());
        tintOptView(this.holder.reportView, this.comment.isOptReport());
        // A set flag with a count of zero would show an active button reading 0, so the count in
        // the bean is raised to 1; with the flag unset, a zero count prints as plain "0".
        if (this.comment.getCommentUp() == 0 && !this.comment.isOptUp()) {
            this.holder.upView.setText("0");
        } else {
            if (this.comment.isOptUp() && this.comment.getCommentUp() == 0) {
                this.comment.setCommentUp(1);
            }
            this.holder.upView.setText(TimeFormatter2.formatCount(this.comment.getCommentUp()));
        }
        if (this.comment.getCommentDown() == 0 && !this.comment.isOptDown()) {
            this.holder.downView.setText("0");
        } else {
            if (this.comment.isOptDown() && this.comment.getCommentDown() == 0) {
                this.comment.setCommentDown(1);
            }
            this.holder.downView.setText(TimeFormatter2.formatCount(this.comment.getCommentDown()));
        }
        if (this.comment.getCommentReport() == 0 && !this.comment.isOptReport()) {
            this.holder.reportView.setText("0");
        } else {
            if (this.comment.isOptReport() && this.comment.getCommentReport() == 0) {
                this.comment.setCommentReport(1);
            }
            this.holder.reportView.setText(TimeFormatter2.formatCount(this.comment.getCommentReport()));
        }
        // Hidden by default; it is shown below only when replies are allowed and the list is not
        // empty.
        this.holder.replyLayout.setVisibility(GONE);
        if (shouldShowReplies() && this.comment.getCommentReplyList() != null) {
            this.holder.replyLayout.setVisibility(this.comment.getCommentReplyList().isEmpty() ? GONE : VISIBLE);
            int i = 0;
            for (DramaCommentBean dramaCommentBean : this.comment.getCommentReplyList()) {
                // A reply is drawn when show-all is on or the reply is marked to show.
                if (z2 || dramaCommentBean.isShow()) {
                    i++;
                    ReplyItem replyItem = new ReplyItem();
                    replyItem.bindReply(dramaCommentBean);
                    this.holder.replyLayout.addView(replyItem.getView());
                } else {
                    return;
                }
            }
            // When more than three replies were drawn, one extra row shows the comment's total
            // from getCommentReply, not the number of rows drawn.
            if (i > 3) {
                ReplyItem replyItem2 = new ReplyItem();
                replyItem2.setReplyCount(this.comment.getCommentReply());
                this.holder.replyLayout.addView(replyItem2.getView());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; the card itself and its content text fall through to the last
        // branch.
        if (view.getId() == R.id.iv_user_pic) {
            // The event carries the avatar URL. Nothing is posted without a user and its detail.
            if (comment.getUser() != null && comment.getUser().getUserDetail() != null) {
                EventBus.getDefault().post(new KeywordEvent(comment.getUser().getUserDetail().getAvatar()));
            }
        } else if (view.getId() == R.id.layout_replay) {
            DramaCommentEvent customEvent = new DramaCommentEvent(true, comment);
            EventBus.getDefault().post(customEvent);
        } else if (view.getId() == R.id.tv_up) {
            performOpt(0);
        } else if (view.getId() == R.id.tv_down) {
            performOpt(1);
        } else if (view.getId() == R.id.tv_report) {
            performOpt(2);
        } else {
            // Top comments cannot be replied to from the card.
            if (this.comment.getIsTop() == 1) {
                return;
            }

            String title;
            if (this.drama != null) {
                title = this.drama.getName();
            } else {
                title = "";
            }
            // Opens the reply dialog (type 2) for this comment, titled with the drama name or left
            // empty; the typed text comes back through onResult.
            CommentInputDialog.showCommentDialog(getContext(), 2,
                    this.comment, "", title, this);
        }
    }

    @Override
    public void onResult(int i, Object obj) {
        // Only result code 0 with text counts as a posted reply; any other result is ignored.
        if (i == 0 && obj != null) {
            // The new reply is built locally from the current account's username, nickname and
            // avatar, which requires a logged-in user with non-null info and user.
            DramaCommentBean reply = new DramaCommentBean();
            this.comment.setCommentReply(this.comment.getCommentReply() + 1);
            reply.setMovieId(this.comment.getMovieId());
            reply.setMovieKey(this.comment.getMovieKey());
            reply.setCommentContent((String) obj);
            DramaCommentBean.UserBean user = new DramaCommentBean.UserBean();
            DramaCommentBean.UserBean.UserDetailBean userDetail = new DramaCommentBean.UserBean.UserDetailBean();
            UserResp resp = UserProvider.getInstance().getUserInfo();
            user.setUsername(resp.getUser().getUsername());
            user.setNickname(resp.getUser().getNickname());
            if (resp.getUserDetail() != null) {
                userDetail.setAvatar(resp.getUserDetail().getAvatar());
            }
            user.setUserDetail(userDetail);
            reply.setUser(user);
            List<DramaCommentBean> list = this.comment.getCommentReplyList();
            if (list == null) {
                list = new ArrayList<>();
            }
            // Inserted at index 0 so the newest reply is drawn first; the list is set back on the
            // comment in case it was just created.
            list.add(0, reply);
            this.comment.setCommentReplyList(list);
            updateView();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Whichever view is long-pressed, the menu anchors on the content text, and returning true
        // consumes the press so no click follows.
        PopMenuManager.Companion.getInstance()
                .showStringMenu(holder.contentView, Arrays.asList("复制", "翻译"), (menuView, text, position) -> {
                    handleMenuAction(menuView, text, position);
                });
        return true;
    }

    private void handleMenuAction(View menuView, String text, int position) {
        switch (position) {
            case 0:
                ClipboardManager clipboard = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the displayed text; toString drops the mention color spans.
                ClipData clip = ClipData.newPlainText("Label", holder.contentView.getText().toString());
                clipboard.setPrimaryClip(clip);
                ToastHelper.getInstance().showSafe("复制成功!");
                break;
            case 1:
                // Translates the raw comment content, not the displayed text.
                GoogleTranslateDialog.showText(getContext(), comment.getCommentContent());
                break;
        }
    }

    /**
     * One row of the reply area, either a reply line or a total-count summary. Field initializers
     * run before the constructor body, so the view is inflated first and both colors are set
     * before bindReply can use them.
     */
    public class ReplyItem {
        private int mainTextColor;
        private int nicknameColor;
        /**
         * Inflated with no parent; the card adds it to replyLayout.
         */
        private View view = LayoutInflater.from(CommentCardImpl.this.getContext())
                .inflate(R.layout.comment_reply_item_view, null);
        TextView contentView = (TextView) this.view.findViewById(R.id.tv_item_content);
        TextView countView = (TextView) this.view.findViewById(R.id.tv_item_count);

        /**
         * Turns the row into the total-count summary and hides the reply text.
         */
        public void setReplyCount(int count) {
            this.contentView.setVisibility(GONE);
            this.countView.setVisibility(VISIBLE);
            this.countView.setText("共" + TimeFormatter2.formatCount(count) + "条回复>");
        }

        public void bindReply(DramaCommentBean reply) {
            // Requires the reply to have a user. With username "amy" and content "hi", the text is
            // "amy：hi" and the nickname color covers the first 3 characters; mention highlighting
            // then runs over the combined text.
            String contentText = reply.getUser().getUsername() + "：" + reply.getCommentContent();
            SpannableString commentTextSpannableString = new SpannableString(contentText);
            commentTextSpannableString.setSpan(new ForegroundColorSpan(nicknameColor), 0, reply.getUser().getUsername().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            this.contentView.setText(highlightMentions(commentTextSpannableString));
            this.contentView.setTextColor(mainTextColor);
            this.contentView.setVisibility(VISIBLE);
            this.countView.setVisibility(GONE);
        }

        public ReplyItem() {
            this.nicknameColor = SkinManager.getInstance().getColor2(AppContext.getContext(), R.color.skin_detail_comment_reply_nikename_text_color);
            this.mainTextColor = SkinManager.getInstance().getColor2(AppContext.getContext(), R.color.skin_detail_main_text_color);
        }

        public View getView() {
            return this.view;
        }
    }
}
