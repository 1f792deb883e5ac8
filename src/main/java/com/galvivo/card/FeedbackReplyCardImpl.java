/*
 * Card for a reply notice. It binds a FeedbackReplyInfo into a read/unread dot, a formatted time,
 * a reply line built from the reply's tag and content, and the text of the original comment. The
 * reply part and the origin part are bound separately, so either can be missing without affecting
 * the other.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.FeedbackReplyInfo;
import com.galvivo.request.net.data.RespFeedback;

import java.util.Date;

import util.DurationFormatter;

public class FeedbackReplyCardImpl extends AbsCardItemView {

    public ReplyHolder holder;
    public FeedbackReplyInfo replyInfo;

    public FeedbackReplyCardImpl(Context context) {
        super(context);
    }

    public FeedbackReplyCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackReplyCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_feedback_reply;
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new ReplyHolder(view);
    }

    @Override
    public void bindData(CardItemData item) {
        // The cast requires the item's data to be a FeedbackReplyInfo; binding is then shared with
        // bindViews so callers can redraw after changing replyInfo.
        this.replyInfo = (FeedbackReplyInfo) item.getData();
        bindViews();
    }

    public void bindViews(){
        // A null info leaves every view as it was last bound.
        if(replyInfo==null){
            return ;
        }
        RespFeedback.DataBean replyComment = replyInfo.getReplyComment();

        if(replyComment!=null) {
            // INVISIBLE rather than GONE keeps the dot's space, so the layout does not shift once
            // a reply is read.
            holder.redDot.setVisibility(replyComment.isRead() ? INVISIBLE : VISIBLE);
            String date = DurationFormatter.formatTime(new Date(replyComment.getUpdateTime()));
            holder.timeText.setText(date+"");
            // The _reply format string takes the tag and then the content as its two arguments.
            holder.replyText.setText( getResources().getString(R.string._reply, replyComment.getTag(), replyComment.getContent()));
        }

        RespFeedback.DataBean originComment = replyInfo.getOriginComment();
        if(originComment!=null){
            holder.contentText.setText(originComment.getContent());
        }
    }


    static class ReplyHolder{
        ImageView avatar;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        TextView replyText;
        View redDot;
        ReplyHolder(View view){
            this.avatar = view.findViewById(R.id.iv_user_pic);
            this.nameText = view.findViewById(R.id.tv_name);
            this.timeText = view.findViewById(R.id.tv_time);
            this.contentText = view.findViewById(R.id.tv_content);
            this.replyText = view.findViewById(R.id.tv_replay);
            this.redDot = view.findViewById(R.id.v_red_dot);
        }
    }

}
