/*
 * Base RelativeLayout for cards. Every constructor calls parseAttributes and then initView.
 * initView inflates getLayoutId() into this view and passes the result to onViewInflated. These
 * hooks run inside the super constructor, before a subclass's own fields are initialized. Events
 * sent through postEvent go to the list interface if one is set, and otherwise to the plain event
 * listener. By default refresh and bindPayloads do nothing.
 */
package com.galvivo.adapter.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvivo.base.IBaseListInterface;

import java.util.List;

import app.base.CardEventListener;

import utils.DensityUtil;

/**
 * 抽象统一视图基础类
 */
abstract public class AbsCardItemView extends RelativeLayout implements CardView2<CardItemData> {
    //全局配置属性
    protected int density = 1;
    protected boolean editMode;//是否为编辑模式

    protected IBaseListInterface baseListInterface;
    private CardEventListener baseEventInterface;

    public AbsCardItemView(Context context) {
        this(context, false);
    }

    @Override public View getView() {
        return this;
    }

    protected void parseAttributes(AttributeSet attrs) {

    }

    protected void initView() {
        // Holds the pixel count of 1dp, so subclasses multiply dp sizes by density.
        this.density = DensityUtil.dp2px(1.0f);
        // With this view as the root, the layout's views attach directly to the card.
        View inflate = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        onViewInflated(inflate);
    }

    protected abstract void onViewInflated(View inflate);

    protected abstract int getLayoutId();

    @Override public void refresh() {
    }

    public void postEvent(int event) {
        postEventWithData(event, null);
    }

    @Override public void bindPayloads(List payloads) {
    }

    /**
     * The list interface takes precedence; if neither listener is set, the event is dropped
     * silently.
     */
    public void postEventWithData(int event, Object data) {
        if (baseListInterface != null) {
            baseListInterface.onCardEvent(event, data, this);
        } else if (baseEventInterface != null) {
            baseEventInterface.onCardEvent(event, data, this);
        }
    }

    @Override public void setBaseEventImpl(CardEventListener baseEventImpl) {
        this.baseEventInterface = baseEventImpl;
    }

    /**
     * Sets both listeners, so a later setBaseEventImpl replaces only the fallback while the list
     * interface still receives events.
     */
    @Override public void setBaseListImpl(IBaseListInterface baseListInterface) {
        this.baseListInterface = baseListInterface;
        this.baseEventInterface = baseListInterface;
    }


    /**
     * Only this constructor sets editMode; the attribute-based constructors leave it false.
     */
    public AbsCardItemView(Context context, boolean editMode) {
        super(context);
        this.editMode = editMode;
        parseAttributes(null);
        initView();
    }

    public AbsCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs);
        initView();
    }

    public AbsCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(attrs);
        initView();
    }
}
