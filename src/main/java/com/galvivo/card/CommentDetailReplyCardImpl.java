/*
 * A comment card variant for replies in the detail list: it hides the option row, fixes the
 * content text color, and on click opens a reply dialog addressed to the comment's author, then
 * forwards the dialog's result as card event 0.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dytiantang.one.R;
import com.galvivo.views.CommentInputDialog;

import app.common.AppContext;

public class CommentDetailReplyCardImpl extends CommentCardImpl{
    public CommentDetailReplyCardImpl(Context context) {
        super(context);
    }

    public CommentDetailReplyCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentDetailReplyCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void refresh() {
        super.refresh();


        if (holder != null) {
            // Applied after super.refresh so this color replaces any color set there.
            holder.contentView.setTextColor(AppContext.getColor2(R.color.color_ff383838));
        }
    }

    @Override
    protected void onViewInflated(View root) {
        super.onViewInflated(root);
        holder.optLayout.setVisibility(GONE);
        holder.contentView.setTextColor(AppContext.getColor2(R.color.color_ff383838));

    }
    @Override
    public void onResult(int eventCode, Object data) {
        // Event code 0 is the code CommentDetailLayout.onCardEvent answers by reloading page 1
        // with a cache refresh.
        postEventWithData(0, data);
    }
    @Override

    public void onClick(View v) {
        // The trailing space separates the mention from the typed reply; the drama name stays
        // empty when no drama is set.
        String hintText = "@" + comment.getUser().getUsername() + " ";
        String dramaName = "";
        if (drama != null) dramaName = drama.getName();
        // This card is passed as the callback, so the dialog's result comes back through onResult.
        CommentInputDialog.showCommentDialog(getContext(), 2, comment, hintText, dramaName, this);

    }

}
