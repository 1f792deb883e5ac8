/*
 * PagerAdapter that repeats a list of CardItemData loopMultiplier times. Each virtual position
 * maps to an item by modulo, the carousel builds the card, and the card's view is cached by
 * position so the carousel can look up the selected page's view. getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged rebuilds every page after the items or the multiplier
 * change.
 */
package com.galvivo.views.carousel;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.CardView2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.base.CardEventListener;

public class InfiniteViewPagerAdapter extends PagerAdapter {

    private InfiniteCarouseView carousel;
    public List<CardItemData> items = new ArrayList<>();
    private int loopMultiplier = 1;
    private CardEventListener eventListener;
    /**
     * Maps virtual position to page view; insertion order decides which entries the eviction loop
     * visits first.
     */
    private LinkedHashMap<Integer, View> viewCache = new LinkedHashMap<Integer, View>();
    /**
     * Scale applied to each newly created page view.
     */
    private float scale = 1;

    private void applyScale(View target, float scale) {
        if (target == null) {
            return;
        }
        target.setScaleX(scale);
        target.setScaleY(scale);
    }

    public InfiniteViewPagerAdapter(InfiniteCarouseView carousel, CardEventListener eventListener) {
        this.carousel = carousel;
        this.eventListener = eventListener;
    }

    public View getCachedView(Integer position) {
        return viewCache.get(position);
    }

    public Map<Integer, View> getViewCache() {
        return viewCache;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup viewGroup, int position, @NonNull Object object) {
        viewGroup.removeView((View) object);
    }

    public void setLoopMultiplier(int multiplier) {
        loopMultiplier = multiplier;
    }

    public void setItems(List<CardItemData> items) {
        this.items = items;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Virtual page count; for example, 4 items × 5000 = 20000, and an empty list gives 0.
        return items.size() * loopMultiplier;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the card view itself as the page key.
        return view == object;
    }

    // 缓存超过数据条数时，移除离当前位置超过 3 页的视图
    private void cacheView(int position, CardView2 card) {
        Iterator<Map.Entry<Integer, View>> it = viewCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, View> entry = it.next();
            // Size is rechecked for each entry, so eviction stops once the cache is down to the
            // item count. For example, with 2 items, keys 6, 7, 8, 12 and currPosition 12: 6 and 7
            // go (outside 9..15), then at size 2 key 8 stays.
            if (viewCache.entrySet().size() > items.size() && entry.getKey() != carousel.getCurrPosition() && entry.getKey() != carousel.getCurrPosition() - 1 && entry.getKey() != carousel.getCurrPosition() + 1
                    && entry.getKey() != carousel.getCurrPosition() - 2 && entry.getKey() != carousel.getCurrPosition() + 2
                    && entry.getKey() != carousel.getCurrPosition() - 3 && entry.getKey() != carousel.getCurrPosition() + 3) {
                it.remove();
            }
        }
        viewCache.put(position, card.getView());
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
        // Position 2001 with 4 items gives item 1.
        int currIdx = position % items.size();
        CardView2 card = carousel.createCard(items.get(currIdx));
        cacheView(position, card);
        viewGroup.addView(card.getView());
        // Card events go to the listener given to the constructor, which the carousel sets to
        // itself.
        card.setBaseEventImpl(eventListener);
        card.bindData(items.get(currIdx));
        applyScale(card.getView(), scale);
        return card.getView();
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
