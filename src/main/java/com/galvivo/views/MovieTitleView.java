/*
 * A pager tab title that colours its text by scroll progress. onScrolling blends the skin's
 * selected and normal colours by percent. onPageSelected snaps scrollPercent to 1 or 0, and
 * updateStatus picks one of the two colours from it. applySkin reads both colours from SkinManager
 * and touches both text views, so it can only run after initView has found them; initView calls it
 * last for that reason.
 */
package com.galvivo.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

import app.common.AppContext;

import app.skin2.SkinManager;

/**
 * 播放详情页的分页标题（视频 / 评论）：标题文字随滑动进度在选中色和普通色之间渐变；
 * 标签的 obj 为数字且大于 0 时（评论数）显示在标题右侧。
 */
public class MovieTitleView extends PagerTitleView {

    private TextView titleText;
    private TextView countText;

    private int selectColor;
    private int normalColor;

    public MovieTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.movie_title_view;
    }

    @Override
    protected void initView() {
        titleText = findViewById(R.id.tv_title);
        countText = findViewById(R.id.tv_count);
        // This call sets the initial colours. Before it, both colour fields are 0.
        applySkin();
    }

    @Override
    protected void onSetPagerTag(PagerTag pagerTag) {
        titleText.setText(pagerTag.name);
        // Non-integer numbers are truncated by intValue, so 12.7 shows 12. A missing or
        // non-numeric obj counts as 0 and hides the count.
        int count = pagerTag.obj instanceof Number ? ((Number) pagerTag.obj).intValue() : 0;
        if (count > 0) {
            // 超过999只显示999+
            countText.setText(count > 999 ? "999+" : String.valueOf(count));
            countText.setVisibility(View.VISIBLE);
        } else {
            countText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrolling(float percent) {
        super.onScrolling(percent);
        // The title blends between the two colours while the count keeps the normal colour, which
        // applySkin set.
        titleText.setTextColor(PagerTitleView.mixColors(selectColor, normalColor, percent));
    }

    @Override
    public void onPageSelected(Boolean isSelected, PagerTag pagerTag) {
        // Setting exactly 1 or 0 lets updateStatus choose a colour with no blending.
        scrollPercent = isSelected ? 1f : 0f;
        updateStatus();
    }

    @Override
    public void updateStatus() {
        super.updateStatus();
        // Only values above 0.5 count as selected: 0.6 gives the selected colour and 0.5 the
        // normal one.
        titleText.setTextColor(scrollPercent > 0.5f ? selectColor : normalColor);
    }

    /**
     * 换肤后重新读取选中色和普通色并刷新。
     */
    public void applySkin() {
        selectColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_focous_text_color);
        normalColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_sub_text_color);
        // updateStatus runs after both colours are read, so the title repaints in the new skin at
        // once.
        countText.setTextColor(normalColor);
        updateStatus();
    }
}
