/*
 * A horizontal banner carousel card that shows a looping, auto-scrolling pager of image cards, one
 * per carousel entry, and hides itself when there is nothing to show. onViewInflated builds the
 * view holder, applies the default size ratio and installs a callback that creates the page cards
 * and reports page selections on the EventBus. setData fills the pager and preloads each cover
 * image. setBannerRate works out the pager width, padding and margins from the screen width, and
 * it only takes effect once the holder exists.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.CardView2;
import com.galvivo.request.net.data.ConfigIndexCarousel;
import com.galvivo.views.carousel.CarouselCallback;
import com.galvivo.views.carousel.InfiniteCarouseView;
import com.galvivo.views.widgets.RectRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.image2.InstanceHolder;

import app.event.PagingEvent;

import app.common.RefreshListener;

import utils.CarouselUtils;
import util.AdSizeHelper;

import org.greenrobot.eventbus.EventBus;

public class BannerPagerCard extends AbsCardItemView
        implements RefreshListener {

  private int tagPagePos;

  /**
   * Does nothing if the layout has no carousel view, so it can be called from lifecycle hooks at
   * any time.
   */
  public void pauseCarousel() {
    if (holder.carouselView != null) holder.carouselView.onPause();
  }

  public void resumeCarousel() {
    if (holder.carouselView != null) holder.carouselView.onResume();
  }

  @Override protected int getLayoutId() {
    return R.layout.feed_view_pager_card_impl;
  }

  @Override protected void onViewInflated(View view) {
    // The holder must be assigned before setBannerRate, because setBannerRate skips all sizing
    // while holder is null.
    holder = new CarouselHolder(view);
    setBannerRate(0);
    holder.carouselView.setLoopEnabled(true);
    holder.carouselView.setAutoScrollEnabled(true);
    holder.carouselView.setCarouseAdapter(new CarouselCallback() {
      @Override protected CardView2 createCardView(CardItemData data) {
        // bannerRadius and the layout's rate are read each time a page card is created, so
        // setBannerRadius only affects cards created after it is called.
        return new FeedCarouseImageCardImpl(BannerPagerCard.this.getContext(), holder.rectLayout.getRate(), bannerRadius);
      }

      @Override protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }

      @Override protected void onCardSelected(View cardView, CardItemData data) {
        super.onCardSelected(cardView, data);
        // A null item is ignored, so no PagingEvent is posted for it.
        if (data == null) {
          return;
        }
        // The event carries tagPagePos, which stays 0 until setTagPagePos is called, together with
        // the selected item's position.
        EventBus.getDefault().post(new PagingEvent(tagPagePos, data.getPosition()));
      }
    });
  }

  private int bannerRadius = 8;//banner圆角弧度

  @Override public void bindData(CardItemData cardData) {

  }

  @Override public void onRefresh() {

  }

  public void setData(ArrayList<ConfigIndexCarousel.ListBean> list, boolean hasTrim, int time) {
    // A null or empty list hides the whole card and leaves the previous pager data in place.
    if (list == null || list.isEmpty()) {
      setVisibility(View.GONE);
      return;
    }
    setVisibility(View.VISIBLE);
    ArrayList<Object> items = new ArrayList<>();
    for (ConfigIndexCarousel.ListBean recomBean : list) {
      items.add(recomBean);
      WeakReference<Context> reference = new WeakReference<>(getContext());
      // Starts loading each cover through the shared image config so that pages display quickly.
      InstanceHolder.getConfig().preload(reference.get(), recomBean.getCover());
    }
    // When hasTrim is false the interval passed is 0; otherwise it is time multiplied by 1000.
    holder.carouselView.setData(items, hasTrim ? time * 1000 : 0);
  }

  public void setBannerRadius(int bannerRadius) {
    this.bannerRadius = bannerRadius;
  }

  /**
   * 设置判断的banner宽高比，比例大于此值宽度按满屏分配，小于此值宽度按比例分配
   *
   * @param rate --比率
   */
  public void setBannerRate(float rate) {
    // A rate of 0 selects the default ratio: 0.6 in editMode and 1.35 otherwise.
    if (rate == 0) {
      if (editMode) rate = 0.6f;
      else rate = 1.35f;
    }
    if (holder != null && holder.rectLayout != null) {
      int screenWidth = AdSizeHelper.getScreenWidth();
      int dimes = 8 * density;
      float pagePaddingScale = editMode ? 0.05f : 0.08f;
      float pagePadding = screenWidth * pagePaddingScale;
      // The usable width is the screen width minus padding and an 8 × density inset on each side.
      float width = screenWidth - (dimes + pagePadding) * 2;
      if (!editMode) {
        float bWidth = width * rate;
        float margin = (width * 0.16000003f) / 2;
        // If the width would overflow the screen, the code fits the page to the screen instead.
        // For example, with screenWidth 1080, density 3 and rate 1.35, width is 859.2 and bWidth
        // is 1159.9, which is too wide. fitWidth becomes 800, pagePadding becomes 116 and margin
        // about 64, so page margin is −40, padding is 140 and bWidth is 1080.
        if (bWidth > screenWidth) {
          float fitWidth = screenWidth / rate;
          pagePadding = (screenWidth - fitWidth - dimes * 2) / 2;
          margin = ((fitWidth * 0.16000003f)) / 2;
          bWidth = screenWidth;
        }
        holder.rectLayout.setmRate(bWidth / screenWidth);
        CarouselUtils.resize(holder.carouselView, (int) bWidth);
        // The margin can be negative, which lets neighbouring scaled pages overlap the gap.
        holder.carouselView.setPageMargin((int) (dimes - margin));
        holder.carouselView.setPagePadding((int) (dimes + pagePadding));
        holder.carouselView.setPageScale(0.84f);//缩放
      } else {
        float bWidth = width * rate;
        // In editMode, with screenWidth 1080 and density 3, width is 924 and bWidth is 554.4, so
        // the pager is resized to 554 with margin 24 and padding 78.
        if (bWidth > screenWidth) {
          bWidth = screenWidth;
          pagePadding = (screenWidth - screenWidth / rate - dimes * 2) / 2;
        }
        holder.rectLayout.setmRate(bWidth / screenWidth);
        CarouselUtils.resize(holder.carouselView, (int) bWidth);
        holder.carouselView.setPageMargin(dimes);
        holder.carouselView.setPagePadding((int) ((dimes + pagePadding)));
      }
    }
  }

  public void setTagPagePos(int tagPagePos) {
    this.tagPagePos = tagPagePos;
  }

  private CarouselHolder holder;

  static class CarouselHolder {
    InfiniteCarouseView carouselView;
    RectRelativeLayout rectLayout;

    CarouselHolder(View view) {
      carouselView = (InfiniteCarouseView) view.findViewById(R.id.carouse_view);
      rectLayout = (RectRelativeLayout) view.findViewById(R.id.rect_layout);
    }
  }

  public BannerPagerCard(Context context, boolean isEdit) {
    super(context, isEdit);
  }

  public BannerPagerCard(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BannerPagerCard(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
