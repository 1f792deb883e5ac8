/*
 * Hosts a feed ad slot. bindData reads an Integer payload and asks the shared ad manager to load
 * either the history feed ad (0) or the download page feed ad (1) into the holder's root
 * container. Loading needs an Activity, which getActivityContext takes from the view's context.
 * parseAttributes reads an ad style from XML attributes.
 */
package com.galvivo.card;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.AdModel;

import java.util.List;

import app.ads.MaxAdsManager;

import app.filter.AppInfoUtils;

public class FlowAdvCardImpl extends AbsCardItemView implements View.OnClickListener {

    public FlowAdvCardImpl(Context context) {
        super(context);
    }

    public FlowAdvCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowAdvCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private FlowAdvHolder holder;
    /**
     * Starts at 1; it is replaced only when the view is created with attributes.
     */
    private int adStyle = 1;
    private List<AdModel> adList;

    /**
     * Checks Activity before ContextThemeWrapper because an Activity is itself a
     * ContextThemeWrapper. Only one wrapper level is unwrapped; anything deeper returns null.
     */
    private Activity getActivityContext() {
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        } else if (getContext() instanceof ContextThemeWrapper) {
            Context context = ((ContextThemeWrapper) getContext()).getBaseContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        super.parseAttributes(attrs);
        // Without attributes, for example when created from code, adStyle keeps its default of 1.
        if (attrs == null) {
            return;
        }
        TypedArray array = getContext().obtainStyledAttributes(attrs, com.dytiantang.one.R.styleable.OooO);
        // Reads index 0 of the styleable array, falling back to 0 when the attribute is absent
        // from the given set.
        adStyle = array.getInt(0, 0);
    }

    @Override
    protected void onViewInflated(View view) {
        // The holder searches from the card itself, so ll_ad_root is found anywhere in this card's
        // subtree.
        holder = new FlowAdvHolder(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_flow_adv;
    }

    @Override
    public void bindData(CardItemData itemData) {

        // Payloads that are not Integers are ignored, and integers other than 0 and 1 load
        // nothing.
        if (itemData.data instanceof Integer) {
            // Without an Activity no ad is requested and the container is left as it is.
            if (getActivityContext() == null) {
                return;
            }
            int type = (int) itemData.data;

            if (type == 0) {
                MaxAdsManager.getInstance().loadHistoryFeedAd(getActivityContext(), holder.root);
            } else if (type == 1) {
                // 下载
                MaxAdsManager.getInstance().loadDownloadPageFeedAd(getActivityContext(), holder.root);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Does nothing while the ad list is null or empty; otherwise it opens the click URL of the
        // first ad only.
        if (adList == null || adList.isEmpty()) {
            return;
        }
        AppInfoUtils.openUrl(getContext(), adList.get(0).getUrlClick());
    }

    static class FlowAdvHolder {
        ViewGroup root;

        FlowAdvHolder(View v) {
            root = (ViewGroup) v.findViewById(R.id.ll_ad_root);
        }
    }

}
