/*
 * Feed card for one feedback entry showing its content, tag and update time, plus either its
 * replies or an expand button. bindData picks the layout from the reply list and status: each
 * reply is inflated into a ReplyItemView row, and with no replies the expand button appears only
 * for status 1. Tapping expand fetches replies for the current feedback id, stores them on the
 * bean and binds the same item again, so the card switches to the reply layout. Skin colours for
 * the divider, expand button and tag background are applied at inflation and on every refresh.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.RespFeedback;
import com.galvivo.request.utils.ApiRepository;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.widgets.TextDrawableView;
import com.galvivo.views.widgets.ToastHelper;

import java.util.Date;
import java.util.List;

import app.common.AppContext;
import app.common.ResourceUtils;

import app.skin2.SkinManager;

import utils.ListUtils;
import util.TimeFormatter2;
import util.DurationFormatter;

public class FeedbackItemCardImpl extends AbsCardItemView implements View.OnClickListener{

    private ItemHolder holder;
    private RespFeedback.DataBean feedback;
    /**
     * Kept so the expand callback can bind the same CardItemData again after replacing its
     * replies.
     */
    private CardItemData item;

    public FeedbackItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feedback_item_card_impl;
    }

    /**
     * Requires repliesLayout's params to be RelativeLayout.LayoutParams; any other type makes the
     * cast throw ClassCastException.
     */
    private void setTopMargin(int margin){
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.repliesLayout.getLayoutParams();
        p.topMargin = margin;
        holder.repliesLayout.setLayoutParams(p);
    }

    @Override
    public void refresh() {
        super.refresh();
        applySkin();
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new ItemHolder(view);
        holder.expandButton.setOnClickListener(this);
        applySkin();
    }

    @Override
    public void bindData(CardItemData item) {
        this.item = item;
        // The cast requires the item's data to be a RespFeedback.DataBean.
        this.feedback = (RespFeedback.DataBean) item.getData();

        holder.contentText.setText(feedback.getContent());
        holder.tagText.setText(feedback.getTag());
        holder.timeText.setText(TimeFormatter2.format(new Date(feedback.getUpdateTime())));
        if(ListUtils.isEmpty(feedback.getReply())){
            holder.repliesLayout.setVisibility(GONE);
            holder.expandButton.setVisibility( feedback.getStatus() == 1 ? VISIBLE : GONE);
            // Status 1 leaves room for the expand button: with a density of 3 the top margin is 32
            // * 3 = 96 px, otherwise 6 * 3 = 18 px.
            setTopMargin( feedback.getStatus() == 1 ? 32 * density : 6 * density);
        }else {
            holder.repliesLayout.setVisibility(VISIBLE);
            holder.expandButton.setVisibility(GONE);
            // Cleared first so that binding again, including after expand, does not add the rows a
            // second time.
            holder.repliesLayout.removeAllViews();
            setTopMargin(6 * density);
            for (int i = 0; i < feedback.getReply().size(); i++) {
                ReplyItemView pv = new ReplyItemView();
                RespFeedback.DataBean reply = feedback.getReply().get(i);
                pv.bindReply(reply);
                holder.repliesLayout.addView(pv.getView());
            }
        }
    }

    /**
     * Guarded because this public method can run before inflation has created the holder.
     */
    public void applySkin() {
        if(holder!=null){
            holder.divider.setBackgroundColor( SkinManager.getInstance().getColor(AppContext.getContext(),R.color.skin_default_page_title_divider_bg_color));
            holder.expandButton.setDrawableColor( SkinManager.getInstance().getColor(AppContext.getContext(),R.color.skin_default_focous_text_color));
            holder.tagText.setBackground( ResourceUtils.createColorDrawable(SkinManager.getInstance().getColor(AppContext.getContext(),R.color.skin_default_focous_text_color)));
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_btn_expend){
            // The captured id is compared in the callback: if the card was bound to another
            // feedback in the meantime, the late result is dropped.
            int feedId = feedback.getId();
            ApiRepository.getInstance().getFeedback(feedId, new RequestCallback<List<RespFeedback.DataBean>>() {
                @Override
                public void onSuccess(List<RespFeedback.DataBean> result) {
                    super.onSuccess(result);
                    if(feedId == feedback.getId()){
                        if(result == null){
                            ToastHelper.showTextToast("没有回复");
                            return ;
                        }
                        // An empty list still replaces the replies and binds again, which keeps
                        // the no-reply layout; a null list returns after the toast without
                        // binding.
                        if(result.isEmpty()){
                            ToastHelper.showTextToast("没有回复");
                        }
                        feedback.setReply(result);
                        bindData(item);
                    }
                }
            });
        }
    }

    /**
     * Inner, non-static class so it can use the card's context to inflate; each instance owns one
     * reply row view.
     */
    public class ReplyItemView {
        private View view;
        private RespFeedback.DataBean reply;
        TextView timeText;
        TextView contentText;

        public ReplyItemView() {
            // Inflated with a null root, so the row's layout params come from addView into
            // repliesLayout.
            this.view = LayoutInflater.from(getContext()).inflate(R.layout.feedback_item_card_reply_impl,null);
            this.timeText = view.findViewById(R.id.tv_item_time);
            this.contentText = view.findViewById(R.id.tv_item_content);
        }

        public void bindReply(RespFeedback.DataBean data){
            this.reply = data;
            this.contentText.setText(data.getContent());
            this.timeText.setText(DurationFormatter.format(new Date(reply.getUpdateTime())));
        }

        public View getView() {
            return view;
        }
    }

    static  class ItemHolder{
        View divider;
        TextView tagText;
        TextView contentText;
        TextDrawableView expandButton;
        LinearLayout repliesLayout;
        TextView timeText;
        ItemHolder(View view) {
            this.divider = view.findViewById(R.id.feedback_item_line);
            this.tagText = view.findViewById(R.id.tv_item_tag);
            this.contentText = view.findViewById(R.id.tv_item_content);
            this.expandButton = view.findViewById(R.id.tv_btn_expend);
            this.repliesLayout = view.findViewById(R.id.layout_list);
            this.timeText = view.findViewById(R.id.tv_item_time);
        }
    }

}
