/*
 * Renders one entry in a list of replies to the user's comments: the replier's avatar, name and
 * time, the reply text, the quoted original comment, and a red dot when the reply is unread.
 * bindData stores the CommentReplyInfo and calls updateView, which fills the reply part and the
 * origin part separately and skips either one when it is null. Tapping the card opens the movie's
 * detail screen. For an unread reply, the tap also asks the server to mark it read when a network
 * is available, and the dot is hidden only after that request succeeds.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ImageLoader;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.CommentReplyInfo;
import com.galvivo.request.net.data.DramaCommentBean;
import com.galvivo.request.utils.ApiRepository;
import com.galvivo.request.utils.RequestCallback;

import java.util.Date;

import device.DeviceInfo;

import util.DurationFormatter;

public class MyCommentReplyCardImpl extends AbsCardItemView{

    public CommentReplyInfo replyInfo;

    public MyCommentReplyCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_my_comment_reply;
    }

    static class ReplyHolder{
        ImageView thumbView;
        TextView nameView;
        TextView timeView;
        TextView contentView;
        TextView replyView;
        View redDot;

        ReplyHolder(View v){
            this.thumbView = (ImageView) v.findViewById(R.id.iv_user_pic);
            this.nameView = (TextView) v.findViewById(R.id.tv_name);
            this.timeView = (TextView) v.findViewById(R.id.tv_time);
            this.contentView = (TextView) v.findViewById(R.id.tv_content);
            this.replyView = (TextView) v.findViewById(R.id.tv_replay);
            this.redDot = v.findViewById(R.id.v_red_dot);
        }
    }
    public ReplyHolder holder;

    @Override
    protected void onViewInflated(View v) {
        this.holder = new ReplyHolder(v);
        v.setOnClickListener(view -> onItemClick(view));
    }

    private void onItemClick(View view) {
        // A movie id of -1 means there is nothing to open, so the tap is ignored and no read mark
        // is sent.
        if(replyInfo == null || replyInfo.getMovieId() == -1)
            return;
        PlayDetailActvity.start(getContext(), replyInfo.getMovieId());
        // The detail screen is started before the read request, so navigation still happens when
        // marking fails or is skipped.
        if(!replyInfo.isRead()){
            setRead(String.valueOf(replyInfo.getId()));
        }

    }

    private void setRead(String id){
        // With no connection the reply stays unread and the dot stays visible; nothing is queued
        // for a later retry.
        if(DeviceInfo.isNetworkConnected(getContext()) == false)
            return;
        ApiRepository.getInstance().markCommentRead(id, new RequestCallback<String>(){
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // The dot is hidden only after the server confirms the read.
                holder.redDot.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void bindData(CardItemData data) {
       this.replyInfo = (CommentReplyInfo) data.getData();
       updateView();
    }

    public MyCommentReplyCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCommentReplyCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateView() {
        if(replyInfo == null)
            return;
        DramaCommentBean replyBean = replyInfo.getReplyComment();
        if(replyBean != null){
            // The dot follows the reply comment's own read flag; INVISIBLE keeps the dot's space
            // in the layout.
            holder.redDot.setVisibility(replyBean.isRead() ? View.INVISIBLE : View.VISIBLE);
            DramaCommentBean.UserBean userBean = replyBean.getUser();
            if(userBean != null) {
                holder.nameView.setText(userBean.getUsername());
                if(userBean.getUserDetail() != null){
                    // The avatar loads only when user details exist; otherwise the image view
                    // keeps what it showed before.
                    ImageLoader.loadWithPlaceholder(holder.thumbView, userBean.getUserDetail().getAvatar(), R.mipmap.user_icon_default);
                }
            }
            // Date treats getUpdateTime as epoch milliseconds, and DurationFormatter turns that
            // into display text.
            String time = DurationFormatter.formatDate(new Date(replyBean.getUpdateTime()));
            holder.timeView.setText(""+time);
            // A fixed label, partly in gray #818183, precedes the reply text. Html.fromHtml turns
            // the font tag into styled text, so the comment text is parsed as HTML too.
            String content = "回复<font color='#818183'> 我的评论：</font>" + replyBean.getCommentContent();
            holder.contentView.setText(Html.fromHtml(content, 0));
        }
        DramaCommentBean originBean = replyInfo.getOriginComment();
        if(originBean != null){
           // The origin comment's text fills the placeholder in the comment_ string resource.
           String value = getResources().getString(R.string.comment_, originBean.getCommentContent());
           holder.replyView.setText(value);
        }
    }

}
