/*
 * Renders one carousel slide. The slide is a rounded cover image inside an aspect-ratio layout,
 * with a title and a description, and tapping the image opens the slide's link. onViewInflated
 * builds the holder and applies the ratio. bindData fills the views from a
 * ConfigIndexCarousel.ListBean and stores that bean as the image's tag, and onClick reads the tag
 * back to route. All three steps share the holder, so bindData and onClick only work after
 * inflation.
 */
package com.galvivo.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.ConfigIndexCarousel;
import com.galvivo.views.widgets.RectRelativeLayout;

import app.common.AppContext;
import app.common.ImageLoader;
import app.common.LinkRouter;

import app.filter.DensityUtils;

public class FeedCarouseImageCardImpl extends AbsCardItemView implements View.OnClickListener {

    private CarouselHolder holder;
    /**
     * Aspect ratio handed to rectLayout through setmRate; the four-argument constructor can
     * replace it.
     */
    private float rate = 0.6f;
    /**
     * Corner radius in dp; bindData multiplies it by density, so the default 8 at a density of 3
     * gives a 24-pixel radius.
     */
    private int dpSize = 8;
    protected int index = -1;

    public FeedCarouseImageCardImpl(Context context) {
        super(context);
    }

    public FeedCarouseImageCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCarouseImageCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * holder must already exist here, and it is only assigned in onViewInflated, so inflation has
     * to have run inside super(context). The new rate is then reapplied and a layout requested so
     * the changed ratio takes effect.
     */
    public FeedCarouseImageCardImpl(Context context, float rate, int dpSize) {
        super(context);
        this.rate = rate;
        this.dpSize = dpSize;
        holder.rectLayout.setmRate(rate);
        holder.rectLayout.requestLayout();
    }

    /**
     * Builds the drawable passed to the image loader along with the cover: four corner values all
     * equal to radiusSize, filled with color_bg.
     */
    private Drawable buildRoundedBackground(int radiusSize) {
        float[] rids = new float[]{radiusSize, radiusSize, radiusSize, radiusSize};
        return DensityUtils.createRoundedDrawable(AppContext.getColor(R.color.color_bg), 0, 0, rids);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.carouse_image_view_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new CarouselHolder(view);
        holder.thumbView.setOnClickListener(this);
        holder.rectLayout.setmRate(rate);


    }

    @Override
    public void bindData(CardItemData data) {
        // A missing item or payload returns early and leaves the views showing whatever they held
        // before.
        if (data == null || data.getData() == null) {
            return;
        }
        ConfigIndexCarousel.ListBean listBean = (ConfigIndexCarousel.ListBean) data.getData();

        if (listBean == null) {
            return;
        }
        int radius = dpSize * density;
        ImageLoader.loadWithDrawable(holder.thumbView, listBean.getCover(), radius, buildRoundedBackground(radius));
        // The bean rides on the image view so onClick can recover the link from the clicked view
        // alone.
        holder.thumbView.setTag(listBean);

        holder.titleView.setText(listBean.getTitle());
        holder.descView.setText(listBean.getDes());
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag();
        // Only a carousel bean tag is handled; a null or empty link is ignored rather than routed.
        if (object instanceof ConfigIndexCarousel.ListBean) {
            String link = ((ConfigIndexCarousel.ListBean) object).getLink();
            if (TextUtils.isEmpty(link))
                return;

            LinkRouter.navigate(getContext(), link);
        }
    }

    static class CarouselHolder {
        ImageView thumbView;
        RectRelativeLayout rectLayout;
        TextView titleView;
        TextView descView;

        CarouselHolder(View convertView) {
            thumbView = (ImageView) convertView.findViewById(R.id.iv_thumb);
            rectLayout = (RectRelativeLayout) convertView.findViewById(R.id.rect_layout);
            titleView = (TextView) convertView.findViewById(R.id.tv_movie_name);
            descView = (TextView) convertView.findViewById(R.id.tv_movie_des);
        }
    }

}
