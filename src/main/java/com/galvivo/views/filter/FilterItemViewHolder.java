/*
 * Shows a selectable filter tag tile. bindData shows the tag name and cover as a round avatar for
 * type 0 or a 4dp-rounded cover otherwise, then reapplies the bean's stored selection. A click
 * clears every FilterItemViewHolder sibling in the same parent, marks this one and notifies the
 * listener. Selection state is written back into the TagListBean, so it stays with the data and is
 * restored on rebind.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.dytiantang.one.R;
import com.galvivo.base.BaseLayout;
import com.galvivo.request.net.data.ConfigIndexModels;
import com.galvivo.views.widgets.RoundFrameLayout;

import app.common.ImageLoader;

public class FilterItemViewHolder extends BaseLayout implements View.OnClickListener {

    private TextView nameView;
    private ImageView coverView;
    private View maskView;
    private RoundFrameLayout coverFrame;

    /**
     * Set by bindData; onClick and setViewSelected dereference it, so bindData must run before
     * either.
     */
    private ConfigIndexModels.TagListBean tagBean;

    public FilterItemViewHolder(Context context) {
        super(context);
    }

    public FilterItemViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterItemViewHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.filter_item_view;
    }

    @Override
    protected void onViewInflated(View view) {
        nameView = (TextView) view.findViewById(R.id.tv_name);
        coverView = (ImageView) view.findViewById(R.id.iv_cover);
        coverFrame = (RoundFrameLayout) view.findViewById(R.id.cover_frame);
        maskView = view.findViewById(R.id.view_mask);
        // The whole tile is the click target.
        setOnClickListener(this);
    }

    public void bindData(ConfigIndexModels.TagListBean tagListBean) {
        this.tagBean = tagListBean;
        this.nameView.setText(tagListBean.getName());

        // Type 0 gets 30dp corners, so the cover shows as a circle, and an enabled mask. For
        // example, at density 3 the radius is 90px. Other types get 4dp corners and a disabled
        // mask.
        if(tagListBean.getType() == 0) {
            coverFrame.drawer.setRadii(30 * density, 30 * density, 30 * density, 30 * density);
            maskView.setEnabled(true);
            ImageLoader.loadWithPlaceholder(coverView, tagListBean.getCover(), R.mipmap.user_icon_default);
        } else {
            coverFrame.drawer.setRadii(4 * density, 4 * density, 4 * density, 4 * density);
            maskView.setEnabled(false);
            ImageLoader.loadRoundedCover(coverView, tagListBean.getCover());
        }

        // Restores selection from the bean, so a rebound tile shows its previous state.
        setViewSelected(tagBean.isSelected());
    }

    @Override
    public void onClick(View view) {
        // Negative types ignore clicks and never notify the listener.
        if(tagBean.getType() < 0) {
            return;
        }

        // The loop also clears this tile, since it is a child of the same parent, so the next line
        // reads false and always selects this tile.
        for(int i = 0; i < ((ViewGroup)getParent()).getChildCount(); i ++) {
            View childView = ((ViewGroup)getParent()).getChildAt(i);
            if(childView instanceof FilterItemViewHolder) {
                FilterItemViewHolder itemViewHolder = (FilterItemViewHolder) childView;
                itemViewHolder.setViewSelected(false);
            }
        }

        setViewSelected(!tagBean.isSelected());

        // The listener is optional and receives the bean after its selected flag is updated.
        if(selectedListener != null) {
            selectedListener.onItemSelected(tagBean);
        }
    }

    public interface OnSelectedListener {

        void onItemSelected(ConfigIndexModels.TagListBean tagBean);
    }

    private OnSelectedListener selectedListener;

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * Writes the state to the bean and to the selected flag of the cover, mask and name, so
     * state-based drawables follow it. The text turns red when selected and grey otherwise.
     */
    public void setViewSelected(boolean isSelected) {
        tagBean.setSelected(isSelected);
        coverView.setSelected(isSelected);
        maskView.setSelected(isSelected);
        nameView.setSelected(isSelected);

        @ColorInt int textColor = isSelected ? getColorValue(R.color.colorRed) : getColorValue(R.color.color_ff666666);
        nameView.setTextColor(textColor);
    }
}
