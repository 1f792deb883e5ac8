/*
 * Shows one floating ad, either a local image with a close button or a third-party view placed in
 * a container. loadAds hands events to the presenter and, 100 ms later, sets the close button from
 * the current event and moves the view to a point given as percentages of the free space in its
 * parent. onMeasure forces the view to the event's size scaled by density, shrinking the width to
 * fit the parent. An image click goes to the proxy listener, the presenter and the reporter; the
 * close button hides the view.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvivo.adv.R$id;
import com.dytiantang.one.R;
import com.galvivo.adv.ThirdAdvAdapter;
import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

import app.adv.model.AdEvent;

import app.adv.controller.AdPresenter;
import app.adv.controller.FloatViewPresenter;

import app.ad.listener.ImageLoader;
import app.ad.listener.AdReporterHolder;

public class AdvFloatView extends AbsAdvBaseView {
    /**
     * The last item passed to bindItem; onClick reports it.
     */
    private AdvItemModel currentAd;

    static class FloatViews {
        ImageView adImage;
        ImageView closeButton;
        FrameLayout thirdPartyContainer;

        FloatViews(View view) {
            adImage = view.findViewById(R$id.adContent);
            closeButton = view.findViewById(R$id.closeButton);
            thirdPartyContainer = view.findViewById(R$id.thirdPartyContainer);
        }
    }

    private FloatViews views;

    public AdvFloatView(Context context) {
        super(context);
    }

    public AdvFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindAdList(List<AdEvent> adList) {
    }

    @Override
    public void bindItem(int position, AdvItemModel data) {
        currentAd = data;
        //for three part ads
        if (data.getAdSource() > 0) {
            // The image is hidden and the close button is removed from this view; the close button
            // is never restored for third-party ads.
            removeView(views.closeButton);
            views.adImage.setVisibility(GONE);
            views.thirdPartyContainer.setVisibility(View.VISIBLE);
            // The container is filled only once. If it already holds a view from an earlier bind,
            // this branch hides the whole view instead of creating the ad again.
            if (views.thirdPartyContainer.getChildCount() == 0) {
                View adContent = ThirdAdvAdapter.Companion.getInstance().createView(data, AdvFloatView.this);
                if (adContent != null) {
                    views.thirdPartyContainer.setVisibility(View.VISIBLE);
                    views.thirdPartyContainer.removeAllViews();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    views.thirdPartyContainer.addView(adContent, params);
                } else {
                    // When ThirdAdvAdapter returns no view, the slot is hidden rather than left
                    // empty.
                    setVisible(false);
                }
            } else {
                setVisible(false);
            }
        } else {
            // Local path: the container is hidden and the image is loaded from adPic.
            views.thirdPartyContainer.setVisibility(GONE);
            views.adImage.setVisibility(VISIBLE);
            ImageLoader.loadAdImage(views.adImage, data.getAdPic());
        }
    }

    @Override
    protected void initViews() {
        views = new FloatViews(this);
        // Both children route to this view's onClick, which tells them apart by id.
        views.adImage.setOnClickListener(this);
        views.closeButton.setOnClickListener(this);

    }

    public void loadAds(List<AdEvent> list) {
        presenter.load(list);
        // getActualX and getActualY use measured sizes, which stay zero until this view and its
        // parent have been measured; the runnable also checks that a current event and the child
        // views exist.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter.getCurrent() == null || views == null)
                    return;
                views.closeButton.setVisibility(presenter.getCurrent().isCloseEnable() ? VISIBLE : GONE);
                setX(getActualX());
                setY(getActualY());
            }
        }, 100);
    }

    /**
     * posX is a percentage of the free width, clamped to the range 0 to 100. Example: posX 50 with
     * a parent 1080 wide and this view 200 wide gives 0.5 × 880 = 440; a posX of 150 gives 880,
     * the right edge.
     */
    private int getActualX() {
        float x = presenter.getCurrent().getPosX() / 100.0f;
        if (x < 0) x = 0;
        if (x > 1.0f) x = 1.0f;
        return (int) ((((View) getParent()).getMeasuredWidth() - getMeasuredWidth()) * x);
    }

    private int getActualY() {
        // Works like getActualX, using posY and heights.
        float y = presenter.getCurrent().getPosY() / 100.0f;
        if (y < 0) y = 0;
        if (y > 1.0f) y = 1.0f;
        return (int) ((((View) getParent()).getMeasuredHeight() - getMeasuredHeight()) * y);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_float_view;
    }

    @Override
    protected AdPresenter getPresenter() {
        return new FloatViewPresenter();
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // For an image click: proxy listener first, then presenter.onClick, then the reporter's
        // onAdShow for currentAd.
        if (v.getId() == R$id.adContent) {
            super.onClick(v);
            presenter.onClick(currentAd);
            AdReporterHolder.getReporter().onAdShow(currentAd);
        }

        if (v.getId() == R$id.closeButton) {
            setVisible(false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //float ad
        AdEvent adData = presenter.getCurrent();
        if (adData != null && adData.getHeight() > 0 && adData.getWidth() > 0) {
            // Example: width 400 at density 3 needs 1200 px; with a parent 1080 wide, the event's
            // width is rewritten to 360 and stays so for later passes, while the height is left as
            // it was. The check is skipped while the parent's measured width is still 0.
            if (((View) getParent()).getMeasuredWidth() > 0 && adData.getWidth() * density > ((View) getParent()).getMeasuredWidth()) {
                adData.setWidth(((View) getParent()).getMeasuredWidth() / density);
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(adData.getHeight() * density, MeasureSpec.EXACTLY);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(adData.getWidth() * density, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
