/*
 * Renders one episode chip in an episode selector list, and its look depends on the mode number
 * given at construction. Modes 57 and 60 get the highlighted style, and mode 60 also gets a fixed
 * height and spacing. bindData reads the CardItemData's selection and edit flags, and
 * setViewSelected turns them into a text color, a rebuilt state-list background and, in modes 57
 * and 60, a playing Lottie animation. Taps on the content layout go through toggleSelection, which
 * flips the shared CardItemData flag and posts events around the change. Every view access goes
 * through holder, so onViewInflated must have run before any of this.
 */
package com.galvivo.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;

import app.common.AppContext;
import app.common.UserPointsHelper;

import app.skin2.SkinManager;

public class EpisodeSelectorCardImpl extends AbsCardItemView implements View.OnClickListener {

    /**
     * Mode passed to the constructor; it stays 0 when the card is built through the AttributeSet
     * constructors, which gives the normal style.
     */
    private int type;
    private EpisodeViewHolder holder;

    private boolean isHighlighted;

    private int vipTagLeftMarginSmall;
    private int vipTagLeftMarginLarge;

    private DramaBean drama;
    private DramaVideosBean video;

    /**
     * Bound item; it is null until bindData runs, and toggleSelection and getPosition check for
     * that.
     */
    private CardItemData itemData;

    public EpisodeSelectorCardImpl(Context context, int mode) {
        super(context);
        this.type = mode;
        // Types 57 and 60 use the highlighted episode style
        isHighlighted = mode == 57 ||
                mode == 60;
        // Dereferences holder, so the views must already be inflated by the time the super
        // constructor returns.
        if (isHighlighted) {
            holder.contentLayout.setBackgroundResource(R.drawable.xml_episode_item_bg);
        }
        if (mode == 60) {
            // Mode 60 cards get a fixed height, no left margin and a density-scaled right gap; at
            // density 3, for example, rightMargin is 24 px.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.contentLayout.getLayoutParams();
            params.height = (int) getContext().getResources().getDimension(R.dimen.episode_item_height);
            params.leftMargin = 0;
            params.rightMargin = density * 8;
            holder.contentLayout.setLayoutParams(params);
        }
    }

    /**
     * Lottie color callback used by bindSkinColor: returns the given color unchanged in
     * highlighted mode and forces white otherwise.
     */
    private Integer colorForDetailSkin(int baseResId, LottieFrameInfo<Integer> frameInfo) {
        if (isHighlighted) {
            return baseResId;
        } else {
            return Color.WHITE;
        }
    }

    /**
     * Same rule as colorForDetailSkin, used by the callback registered in onViewInflated.
     */
    private Integer colorForFocusSkin(int baseResId, LottieFrameInfo<Integer> frameInfo) {
        if (isHighlighted) {
            return baseResId;
        } else {
            return Color.WHITE;
        }
    }

    /**
     * Rebuilds the content layout's background as a StateListDrawable, whose entries are matched
     * in the order added, so the first matching state set wins; it returns early before inflation.
     * At density 3, borderWidth is (int) 3.9 = 3 px and cornerRadius is 12 px.
     */
    private void updateBackground() {
        if (holder == null) {
            return;
        }

        int borderWidth = (int) (1.3f * density);
        int cornerRadius = 4 * density;

        // Normal style: an enabled selected chip uses the skin focus color, an enabled unselected
        // one uses white, and a disabled one (non-edit mode, see bindData) uses the plain
        // background color, all with a border in that background color.
        if (!isHighlighted) {
            GradientDrawable normalDrawable = new GradientDrawable();
            normalDrawable.setColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_focous_text_color));
            normalDrawable.setCornerRadius(cornerRadius);
            normalDrawable.setStroke(borderWidth, AppContext.getColor(R.color.color_bg));
            GradientDrawable selectedDrawable = new GradientDrawable();
            selectedDrawable.setColor(AppContext.getColor(R.color.color_white));
            selectedDrawable.setCornerRadius(cornerRadius);
            selectedDrawable.setStroke(borderWidth, AppContext.getColor(R.color.color_bg));
            GradientDrawable disabledDrawable = new GradientDrawable();
            disabledDrawable.setColor(AppContext.getColor(R.color.color_bg));
            disabledDrawable.setCornerRadius(cornerRadius);
            disabledDrawable.setStroke(borderWidth, AppContext.getColor(R.color.color_bg));
            StateListDrawable backgroundDrawable = new StateListDrawable();
            backgroundDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected},
                    normalDrawable);
            backgroundDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_selected},
                    selectedDrawable);
            backgroundDrawable.addState(new int[]{-android.R.attr.state_enabled},
                    disabledDrawable);
            holder.contentLayout.setBackground(backgroundDrawable);
        } else {
            // Highlighted style: a selected chip gets a skin-colored border over its fill, and an
            // unselected one gets the same fill with no border; mode 60 takes its fill from the
            // skin card color, mode 57 from a fixed light color.
            int borderColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_focous_text_color);
            int selectedFillColor;
            int normalFillColor;
            if (type == 60) {
                selectedFillColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_card_bg_color);
                normalFillColor = selectedFillColor;
            } else {
                selectedFillColor = AppContext.getColor(R.color.color_fff2f5fa);
                normalFillColor = AppContext.getColor(R.color.color_fff2f5fa);
            }
            GradientDrawable normalDrawable = new GradientDrawable();
            normalDrawable.setColor(selectedFillColor);
            normalDrawable.setStroke(borderWidth, borderColor);
            normalDrawable.setCornerRadius(cornerRadius);
            GradientDrawable selectedDrawable = new GradientDrawable();
            selectedDrawable.setColor(normalFillColor);
            selectedDrawable.setCornerRadius(cornerRadius);
            StateListDrawable backgroundDrawable = new StateListDrawable();
            backgroundDrawable.addState(new int[]{android.R.attr.state_selected}, normalDrawable);
            backgroundDrawable.addState(new int[]{-android.R.attr.state_selected}, selectedDrawable);
            holder.contentLayout.setBackground(backgroundDrawable);
        }
    }

    /**
     * Runs once the composition loads and registers a color callback on every key path ("**"), so
     * all layers take their color from colorForDetailSkin.
     */
    private void bindSkinColor(int colorResId, LottieComposition composition) {
        holder.playingAnimation.addValueCallback(new KeyPath("**"),
                LottieProperty.COLOR, frameInfo -> EpisodeSelectorCardImpl.this.colorForDetailSkin(colorResId, frameInfo));
    }

    /**
     * Pushes the selected state to the content layout, picks the text color, rebuilds the
     * background and then starts or pauses the playing animation. In highlighted mode the
     * unselected text is black, or the skin main text color in mode 60; in normal mode the
     * selected text is white and the unselected text is black.
     */
    private void setViewSelected(boolean selected) {
        holder.contentLayout.setSelected(selected);
        int colorResId;
        if (isHighlighted) {
            colorResId = selected ? R.color.skin_detail_focous_text_color : R.color.color_black;
            if (type == 60) {
                colorResId = selected ? R.color.skin_detail_focous_text_color : R.color.skin_detail_main_text_color;
            }
        } else {
            colorResId = selected ? R.color.white : R.color.color_black;
        }

        holder.nameView.setTextColor(SkinManager.getInstance().getColor(AppContext.getContext(), colorResId));
        updateBackground();

        // Only modes 57 and 60 show the animation, and only while selected; when hidden it is also
        // paused.
        if (type == 57 ||
                type == 60) {
            holder.playingAnimation.setVisibility(selected ? View.VISIBLE : View.GONE);
            if (selected) {
                holder.playingAnimation.playAnimation();
            } else {
                holder.playingAnimation.pauseAnimation();
            }
        } else {
            holder.playingAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the background so that skin color changes reach a card that is already shown.
     */
    @Override
    public void refresh() {
        super.refresh();
        updateBackground();
    }

    @Override
    protected void onViewInflated(View root) {
        holder = new EpisodeViewHolder(root);
        holder.contentLayout.setOnClickListener(this);
        vipTagLeftMarginSmall = UserPointsHelper.getConsumeCost(2);
        vipTagLeftMarginLarge = UserPointsHelper.getConsumeCost(4);

        // The skin focus color is resolved once here; refresh() rebuilds the background but does
        // not register these callbacks again.
        int hasRightColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_focous_text_color);
        holder.playingAnimation.addValueCallback(new KeyPath("**"),
                LottieProperty.COLOR, frameInfo -> EpisodeSelectorCardImpl.this.colorForFocusSkin(hasRightColor, frameInfo));
        // Registers the same color again through bindSkinColor once the composition has loaded.
        holder.playingAnimation.addLottieOnCompositionLoadedListener(composition -> bindSkinColor(hasRightColor, composition));
        updateBackground();
    }

    @Override
    public void bindData(CardItemData itemData) {
        this.itemData = itemData;
        // Selection styling is applied before drama and video are read from the item.
        setViewSelected(itemData.isSelected());
        itemData.isSelected();
        // ext holds the drama and data holds the episode; each cast throws if the item holds
        // another type.
        drama = (DramaBean) itemData.ext;
        DramaVideosBean drama = (DramaVideosBean) itemData.data;
        this.video = drama;
        holder.nameView.setText(drama.getTitleOld());
        // Outside edit mode the layout is disabled, which selects the disabled background in
        // normal style and keeps the click listener from firing.
        holder.contentLayout.setEnabled(this.itemData.isEditModel());
        // Download and VIP markers are always hidden on this card.
        holder.downloadView.setVisibility(GONE);
        holder.vipView.setVisibility(GONE);
    }

    /**
     * Flips the item's selection; a highlighted chip that is already selected stays selected, so
     * tapping the current episode does nothing.
     */
    public void toggleSelection() {
        if (itemData == null) {
            return;
        }
        if (isHighlighted  && itemData.isSelected()) {
            return;
        }

        // Events 1 and 2 bracket the selection change
        postEvent(1);
        itemData.setSelected(!itemData.isSelected());
        setViewSelected(itemData.isSelected());
        postEvent(2);
    }

    public CardItemData getItemData() {
        return itemData;
    }

    public int getPosition() {
        // Returns 0 before any item is bound.
        return itemData == null ? 0 : itemData.getPosition();
    }

    @Override
    public void onClick(View v) {
        toggleSelection();
    }

    /**
     * Looks up the card's child views by id, once, from the inflated root.
     */
    static class EpisodeViewHolder {
        TextView nameView;
        TextView vipView;
        TextView castView;
        TextView downloadView;
        LottieAnimationView playingAnimation;
        RelativeLayout contentLayout;

        EpisodeViewHolder(View root) {
            nameView = root.findViewById(R.id.tv_name);
            vipView = root.findViewById(R.id.tv_vip);
            castView = root.findViewById(R.id.tv_cast);
            downloadView = root.findViewById(R.id.tv_download);
            contentLayout = root.findViewById(R.id.layout_content);
            playingAnimation = root.findViewById(R.id.lottie_playing);
        }
    }

    /**
     * Leaves type at 0, so the card uses the normal, non-highlighted style.
     */
    public EpisodeSelectorCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodeSelectorCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.episode_selector_cardimpl;
    }
}
