/*
 * Base class for one pager tab title. Every constructor inflates the subclass layout into this
 * RelativeLayout and then calls initView, and both calls happen inside the super constructor,
 * before any subclass field initializers have run. Hosts pass in the tag through setPagerTag,
 * which forwards only non-null tags to onSetPagerTag. They drive selection and swipe progress
 * through onPageSelected and onScrolling. onMeasure can force the width to a fraction of the
 * grandparent's measured width.
 */
package com.galvivo.views.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 分页标题基类：把 getLayoutId() 的布局加载到本控件中，然后调用 initView()。
 * 宿主（PagerHostFragment、PagerHostLayout、BasePagerHostActivity）在滑动时调用 onScrolling，
 * 选中页变化时调用 onPageSelected。
 */
public abstract class PagerTitleView extends RelativeLayout {

    /**
     * 1dp 对应的像素数（取整）。
     */
    protected int DP = 1;

    protected PagerTag pagerTag;
    protected Object pager;

    /**
     * 最近一次 onScrolling 的进度：1 为完全选中，0 为未选中。
     */
    protected float scrollPercent;

    public PagerTitleView(Context context) {
        super(context);
        init();
    }

    public PagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagerTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Density is rounded to the nearest whole pixel and kept at least 1: 2.75 gives 3, and
        // 0.75 gives 1.
        DP = Math.max(1, (int) (getResources().getDisplayMetrics().density + 0.5f));
        int layoutId = getLayoutId();
        // A layout id of 0 or less skips inflation, so a subclass can build its child views in
        // code inside initView.
        if (layoutId > 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        }
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * 设置标签后回调 onSetPagerTag，子类在其中显示标题。
     */
    public void setPagerTag(PagerTag pagerTag) {
        this.pagerTag = pagerTag;
        // A null tag is stored but onSetPagerTag is not called, so the previously shown title
        // stays on screen.
        if (pagerTag != null) {
            onSetPagerTag(pagerTag);
        }
    }

    public PagerTag getPagerTag() {
        return pagerTag;
    }

    protected abstract void onSetPagerTag(PagerTag pagerTag);

    /**
     * 该标题对应的页面（Fragment、PagerTagOwner 或页面布局）。
     */
    public void setPager(Object pager) {
        this.pager = pager;
    }

    public Object getPager() {
        return pager;
    }

    /**
     * @param isSelected 本标题是否为选中页
     * @param pagerTag   当前选中页的标签
     */
    public abstract void onPageSelected(Boolean isSelected, PagerTag pagerTag);

    /**
     * 滑动进度，0 到 1，1 表示该标题对应的页面完全显示。
     */
    public void onScrolling(float percent) {
        this.scrollPercent = percent;
    }

    /**
     * 标题被点击（PagerTitleScroller 在通知监听之前调用）。
     */
    public void onTabClicked() {
    }

    /**
     * 换肤或颜色变化后刷新显示，默认不处理。
     */
    public void updateStatus() {
    }

    /**
     * 标题宽度占标题栏外层（PagerTitleScroller 的父控件）宽度的比例；不大于 0 时按内容测量。
     */
    public float getMeasureWidthPercent() {
        return 0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float percent = getMeasureWidthPercent();
        // Both the parent and the grandparent must be Views, or the spec passes through unchanged.
        // Example: percent 0.25 with a grandparent measured at 1080 gives an exact width of 270. A
        // grandparent not yet measured yields 0, and then normal content measuring is kept.
        if (percent > 0f && getParent() instanceof View && ((View) getParent()).getParent() instanceof View) {
            View outer = (View) ((View) getParent()).getParent();
            int width = (int) (outer.getMeasuredWidth() * percent);
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 按比例混合两种颜色（含透明度）：ratio 为 color1 的权重，1 得 color1，0 得 color2。
     */
    public static int mixColors(int color1, int color2, float ratio) {
        // The ratio is clamped to 0..1, so each blended channel stays within 0..255.
        if (ratio < 0f) {
            ratio = 0f;
        } else if (ratio > 1f) {
            ratio = 1f;
        }
        float inverse = 1f - ratio;
        // Each channel, alpha included, is a weighted sum truncated to int: alpha 0xFF at ratio
        // 0.5 against alpha 0x00 gives 127.
        int a = (int) (((color1 >>> 24) & 0xff) * ratio + ((color2 >>> 24) & 0xff) * inverse);
        int r = (int) (((color1 >> 16) & 0xff) * ratio + ((color2 >> 16) & 0xff) * inverse);
        int g = (int) (((color1 >> 8) & 0xff) * ratio + ((color2 >> 8) & 0xff) * inverse);
        int b = (int) ((color1 & 0xff) * ratio + (color2 & 0xff) * inverse);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
