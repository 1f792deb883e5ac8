/*
 * A header variant of the comment card that reuses the parent's binding and opt handling but keeps
 * the inline reply area hidden and shows a total reply count instead. After a reply is posted, the
 * parent's onResult runs first and the result is then passed on to the listener set through
 * setEvenListener.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.request.net.data.CommentConfig;
import com.galvivo.request.net.data.DramaCommentBean;

import java.util.List;

import app.common.ResultCallback;

import util.TimeFormatter2;

public class CommentDetailHeaderView extends CommentCardImpl {
    private boolean showAllReplies;

    private TextView countView;

    private ResultCallback listener;

    /**
     * A reply is hidden when show-all is off and the reply is not marked to show.
     */
    private boolean isHiddenReply(DramaCommentBean comment) {
        return !this.showAllReplies && !comment.isShow();
    }

    private int getCommentReplyCount() {
        if (this.comment != null) {
            List<DramaCommentBean> replyList = this.comment.getCommentReplyList();
            if (replyList == null) {
                return 0;
            }
            // Hidden replies are removed from the comment's own list in place, so this count and
            // any later use of that list see only the visible replies.
            replyList.removeIf(item -> isHiddenReply(item));
            return replyList.size();
        }
        return 0;
    }

    public CommentDetailHeaderView(Context context) {
        super(context);
    }

    public CommentDetailHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        this.countView = (TextView) findViewById(R.id.tv_count);
        // Show-all is read once, after the parent has set up the holder.
        this.showAllReplies = CommentConfig.read().isShowAll();
    }

    @Override
    public void onResult(int i, Object obj) {
        super.onResult(i, obj);
        if (this.listener != null) {
            this.listener.onResult(i, obj);
        }
    }

    @Override
    protected boolean shouldShowReplies() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_detail_header_view;
    }

    @Override
    public void updateView() {
        // The parent redraws first; the count then reads the list, which already includes any
        // reply that onResult prepended.
        super.updateView();
        this.countView.setText(getContext().getString(R.string.total_reply_count_,
                new Object[]{TimeFormatter2.formatCount(getCommentReplyCount())}));
    }

    public void setEvenListener(ResultCallback resultCallback) {
        this.listener = resultCallback;
    }
}
