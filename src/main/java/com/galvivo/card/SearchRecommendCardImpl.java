/*
 * Shows a horizontal strip of recommended dramas that is fetched once, when the view is inflated.
 * The card starts hidden and becomes visible only when the request returns a success code. The
 * config supplies a list of video ids, and when there is no config or the list is empty, no
 * request is made. Each parsed drama becomes a SearchRecommendItemCardImpl sized to a fraction of
 * the ad width. bindData does nothing, so the content comes only from this fetch.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.model.proto.ApiResultProto;
import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.ConfigIndexSearchRecommend;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.ConfigDefaults;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.network.HttpUtils;
import app.network.BaseSubscriber;
import app.network.RxTransformers;

import app.common.DramaParser;

import util.AdSizeHelper;

import app.obroto.ObroToRequest;

import org.reactivestreams.Subscription;

public class SearchRecommendCardImpl extends AbsCardItemView implements View.OnClickListener {
    private RecommendViewHolder viewHolder;

    public SearchRecommendCardImpl(Context context) {
        super(context);
    }

    public SearchRecommendCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecommendCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_recommend_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        viewHolder = new SearchRecommendCardImpl.RecommendViewHolder(view);
        viewHolder.moreView.setOnClickListener(this);
        // Hidden until data arrives, so a failed or skipped fetch leaves no blank space.
        setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.scroller.getLayoutParams();
        // -1 is MATCH_PARENT. The height in density units is 140 in the new style and 230
        // otherwise; at density 3 that is 420 or 690 px.
        layoutParams.width = -1;
        if (ConfigDefaults.isNewStyle()) {
            layoutParams.height = 140 * density;
        } else {
            layoutParams.height = 230 * density;
        }

        viewHolder.scroller.setLayoutParams(layoutParams);
        ConfigIndexSearchRecommend recommend = ConfigIndexSearchRecommend.read();
        if (recommend == null) {
            return;
        }

        String vodIds = recommend.getList();
        if (TextUtils.isEmpty(vodIds)) {
            return;
        }

        // Asks for the first page, with up to six items, limited to the configured ids.
        HashMap map = new HashMap();
        map.put("page", "1");
        map.put("pagesize", "6");
        map.put("vodIds", vodIds);
        ObroToRequest.getInstance().getPopular(map).compose(RxTransformers.apiResultTransformer()).subscribe(new BaseSubscriber<ApiResultProto.ApiResult>() {
            @Override
            public boolean handleThrowable(Throwable e) {
                // Errors leave the card hidden, since only onData makes it visible.
                super.handleThrowable(e);
                return true;
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                super.onSubscribe(subscription);
            }

            @Override
            public void onData(ApiResultProto.ApiResult result) throws Throwable {
                // A non-success code returns early and leaves the card hidden.
                if (!HttpUtils.isSuccessCode((int) result.getCode())) {
                    return;
                }

                List list = (List) DramaParser.parseDramas(result.getData());
                SearchRecommendCardImpl.this.setVisibility(View.VISIBLE);
                // Old items are removed before new ones are added, so a repeated callback does not
                // duplicate them.
                SearchRecommendCardImpl.this.viewHolder.contentLayout.removeAllViews();
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    DramaBean bean = (DramaBean) iterator.next();
                    // Each item is width divided by ratio wide, with a ratio of about 2.4 in the
                    // new style and 2.8 otherwise. Example: an ad width of 1080 px gives items 450
                    // or 385 px wide.
                    double width = (double) AdSizeHelper.getAdWidth();
                    double ratio;
                    if (ConfigDefaults.isNewStyle()) {
                        ratio = 2.4000000953674316D;
                    } else {
                        ratio = 2.8D;
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width / ratio), -2);
                    SearchRecommendItemCardImpl itemCard = new SearchRecommendItemCardImpl(SearchRecommendCardImpl.this.getContext());
                    // Card type 20 with the drama as payload; the item is bound before it is added
                    // to the strip.
                    CardItemData itemData = new CardItemData(20, bean);
                    itemCard.bindData(itemData);
                    SearchRecommendCardImpl.this.viewHolder.contentLayout.addView(itemCard, params);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only reads the id, so a click on the more control has no effect.
        v.getId();
    }

    @Override
    public void bindData(CardItemData data) {
    }

    static class RecommendViewHolder {
        TextView titleView;
        TextView moreView;
        LinearLayout contentLayout;
        HorizontalScrollView scroller;

        RecommendViewHolder(View view) {
            this.titleView = view.findViewById(R.id.tv_title);
            this.moreView = view.findViewById(R.id.tv_more);
            this.contentLayout = view.findViewById(R.id.layout_content);
            this.scroller = view.findViewById(R.id.layout_scroller);
        }
    }
}
