/*
 * Base for the ad views. When BaseLayout calls parseAttributes, it builds an AdvAttrsHelper from
 * the XML attributes. When BaseLayout calls onViewInflated, it gets a presenter from the subclass,
 * initializes it with this view, and only then lets the subclass set up its children. The
 * presenter's rotation is started on attach to a window and stopped on detach.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adv.utils.AdvAttrsHelper;
import com.galvivo.base.BaseLayout;

import app.adv.view.AdvView;

import app.adv.controller.AdPresenter;

public abstract class AbsAdvBaseView extends BaseLayout implements AdvView, View.OnClickListener {
    private View.OnClickListener proxyClickListener;
    protected AdvAttrsHelper attrsHelper;
    protected AdPresenter presenter;

    public AbsAdvBaseView(Context context) {
        super(context);
    }

    public AbsAdvBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsAdvBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        super.parseAttributes(attrs);
        attrsHelper = new AdvAttrsHelper(getContext(), attrs);
    }

    @Override
    protected void onViewInflated(View view) {
        // The presenter must exist and be initialized before initViews, because the subclasses
        // call presenter.refresh() there.
        presenter = getPresenter();
        presenter.init(getContext(), this);
        initViews();
    }
    protected abstract AdPresenter getPresenter();

    protected abstract void initViews();

    @Override
    public int getAdvPosition() {
        // Depends on parseAttributes having run; a subclass may replace attrsHelper, as
        // AdvFloatLayout does for its children.
        return attrsHelper.getAdvPosition();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Relies on onViewInflated having already set presenter.
        presenter.startRotation();
    }

    @Override
    public void onClick(View v) {
        // With no proxy listener set, a click does nothing here; subclasses still notify the
        // presenter themselves.
        if(proxyClickListener != null) {
            proxyClickListener.onClick(v);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.stopRotation();
    }

    public void setOnProxyClickListener(View.OnClickListener proxyClickListener) {
        this.proxyClickListener = proxyClickListener;
    }

    @Override
    public abstract void setVisible(boolean visible);
}
