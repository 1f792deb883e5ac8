/*
 * Holds floating ads. For each event it receives, it adds a new AdvFloatView child, gives the
 * child its own attribute helper, tags the event with a fixed key, and passes that event alone to
 * the child's loadAds. Each call adds more children and leaves existing ones in place.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;

import com.dytiantang.one.R;
import com.galvivo.adv.model.AdvItemModel;

import java.util.ArrayList;
import java.util.List;

import app.adv.model.AdEvent;

import app.adv.controller.AdPresenter;
import app.adv.controller.FloatLayoutPresenter;

public class AdvFloatLayout extends AbsAdvBaseView {
    public AdvFloatLayout(Context context) {
        super(context);
    }

    public AdvFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvFloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindAdList(List<AdEvent> adList) {
        if (adList.isEmpty()) return;

        for (int i = 0; i < adList.size(); ++i) {
            AdvFloatView floatView = new AdvFloatView(getContext());
            // The child is added before loadAds, so when its delayed positioning runs, getParent
            // returns this layout.
            addView(floatView);
            // Replaces the helper the child built from null attributes, so the child reports this
            // layout's ad position.
            floatView.attrsHelper = attrsHelper;
            // This changes the caller's event object itself, not a copy.
            adList.get(i).setKey("config.ad.float.v2");

            List<AdEvent> list = new ArrayList<>();
            list.add(adList.get(i));
            floatView.loadAds(list);
        }
    }

    @Override
    public void bindItem(int position, AdvItemModel data) {
    }

    @Override
    protected void initViews() {
        presenter.refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_float_layout;
    }

    @Override
    protected AdPresenter getPresenter() {
        return new FloatLayoutPresenter();
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
