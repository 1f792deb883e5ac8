/*
 * One carousel image that links to a live room. bindData loads the cover with a placeholder colour
 * and stores the bean's id as the thumbnail's tag. A click reads that tag back, takes the first
 * comma-separated part as an integer room id and starts ActivityLive with it. The view tag is the
 * only state passed from binding to clicking.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.live.ActivityLive;
import com.galvivo.request.net.data.ConfigRoomCarousel;
import com.galvivo.views.RoundCoverLayout;

import app.common.ImageLoader;

public class LiveCarouseImageCardImpl extends AbsCardItemView implements View.OnClickListener {

    public LiveCarouseImageCardImpl(Context context) {
        super(context);
    }

    public LiveCarouseImageCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveCarouseImageCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private LiveCarouseImageHolder holder;
    protected int position = -1;

    @Override
    protected void onViewInflated(View view) {
        holder = new LiveCarouseImageHolder(view);
        holder.thumb.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.carouse_image_view_impl;
    }

    @Override
    public void bindData(CardItemData itemData) {
        // A null item or payload leaves the previous image and tag in place.
        if (itemData == null || itemData.getData() == null) {
            return;
        }
        ConfigRoomCarousel.ListBean bean = (ConfigRoomCarousel.ListBean) itemData.getData();
        if (bean == null) {
            return;
        }
        // The color_bg resource serves as the placeholder while the cover loads.
        ImageLoader.loadWithPlaceholder(holder.thumb, bean.getCover(), R.color.color_bg);
        // onClick casts this tag to String, so the id must be a String or null.
        holder.thumb.setTag(bean.getId());
        holder.coverLayout.setDramaBean(null);
    }

    @Override
    public void onClick(View v) {
        // An unbound thumbnail has a null tag, which TextUtils.isEmpty treats as empty, so the
        // click is ignored.
        String roomId = (String) v.getTag();
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        try {
            // For example, "12,34" starts room 12. A non-numeric first part such as "abc" throws
            // NumberFormatException, which is caught and printed, and nothing opens.
            String[]roomIds = roomId.split(",");
            ActivityLive.startWithRoomId(getContext(),Integer.parseInt(roomIds[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class LiveCarouseImageHolder {
        ImageView thumb;
        RoundCoverLayout coverLayout;

        /**
         * The cover layout is found by the id layout_thumb; bindData only ever sets its drama bean
         * to null.
         */
        LiveCarouseImageHolder(View round) {
            thumb = (ImageView) round.findViewById(R.id.iv_thumb);
            coverLayout = round.findViewById(R.id.layout_thumb);
        }
    }
}
