/*
 * Presents fetched dramas as a swipeable card stack over a background image taken from the first
 * card's cover. setupCards wires one dataList into both the adapter and the touch callback, and
 * the callback reports drags and swipes back through the CardAnimationListener methods. loadDrama
 * appends batches of 30 cards to that list, and when onCardSwiped finds exactly 7 cards left
 * another batch is fetched without the progress view. After each swipe, cover thumbnails from the
 * swiped position onward are released and the background is refreshed from the new first card.
 */
package com.galvivo.module;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.home.ui.CardViewFactory;
import app.common.AppContext;
import app.filter.ScreenDimens;
import app.event.DataEvent;
import app.image2.InstanceHolder;
import holder.IntHolder;

import com.dytiantang.one.R;
import com.galvivo.adapter.RecyclerAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.base.SwipeFragmentActivity;
import com.galvivo.card.PlanetMovie2CardImpl;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.RespDrama;
import com.galvivo.request.utils.DramaApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.ImageColorDrawableView;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.core.CardItemTouchHelperCallback;
import com.galvivo.views.core.CardLayoutManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.log2.Logger;
import listener.CardAnimationListener;
import app.lifecycle.BackPressHandler;

/**
 * 星球
 */
public class FragmentPlanet extends BaseFragment implements View.OnClickListener, CardAnimationListener, BackPressHandler {
    private PlanetViews viewHolder;
    private CardLayoutManager cardLayoutManager;

    private RecyclerAdapter adapter = new RecyclerAdapter();
    private int page = 1;
    /**
     * Shared with touchCallback and the adapter; each entry's data is cast to DramaBean in
     * loadFirstCover and onCardSwiped.
     */
    private List<CardItemData> dataList = new ArrayList<>();
    private CardItemTouchHelperCallback touchCallback;
    private ItemTouchHelper itemTouchHelper;
    private boolean swiping = false;

    public FragmentPlanet() {
    }

    /**
     * Sets the background from the first card's cover thumbnail, and does nothing when the list is
     * empty or that card has no cover.
     */
    private void loadFirstCover() {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        DramaBean bean = (DramaBean) dataList.get(0).getData();
        if (bean.getCoverImage() == null) {
            return;
        }
        viewHolder.colorfulView.setImageUrl(bean.getCoverImage().getThumbnailPath());
    }

    /**
     * The callback needs the adapter and list, the ItemTouchHelper needs the callback, and
     * CardLayoutManager needs both the RecyclerView and that helper, so each is built before the
     * next and the adapter is set last.
     */
    private void setupCards() {
        adapter.setFactory(CardViewFactory.getInstance());

        touchCallback = new CardItemTouchHelperCallback<>(adapter, dataList);
        touchCallback.setListener(this);
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        cardLayoutManager = new CardLayoutManager(viewHolder.recyclerView, itemTouchHelper);

        viewHolder.recyclerView.setLayoutManager(cardLayoutManager);

        itemTouchHelper.attachToRecyclerView(viewHolder.recyclerView);

        viewHolder.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDataChanged() {
        viewHolder.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCardDraw(RecyclerView.ViewHolder viewHolder, float dx, int direction) {
        // Fades the card as it is dragged: a dx of 1 gives alpha 0.8, 2.5 gives 0.5 and 5 gives 0.
        viewHolder.itemView.setAlpha(1.0f - Math.abs(dx) * 0.2f);
        swiping = true;
    }

    @Override
    public void onCardAction(DataEvent event) {
        // Codes 3 and 4 swipe the top card left, codes 2 and 5 swipe it right, and any other code
        // does nothing.
        if (event.code == 3) {
            touchCallback.swipeLeft(this.viewHolder.recyclerView);
        }
        if (event.code == 2) {
            touchCallback.swipeRight(viewHolder.recyclerView);
        }
        if (event.code == 5) {
            touchCallback.swipeRight(viewHolder.recyclerView);
        }

        if (event.code == 4) {
            touchCallback.swipeLeft(viewHolder.recyclerView);
        }
    }

    @Override
    public void onCardIdle(IntHolder itemCount) {
    }

    @Override
    public void onCardSwiped(RecyclerView.ViewHolder viewHolder2, Object data, int direction) {
        // Restores full opacity, since onCardDraw left the swiped view faded.
        viewHolder2.itemView.setAlpha(1f);
        swiping = false;
        CardItemData itemData = (CardItemData) data;
        // 7个的时候
        if (dataList.size() == 7) {
            // An exact match, so one fetch starts as the count passes 7; with a batch of 30 this
            // happens once 23 cards are gone from dataList. Passing false keeps the current cards
            // shown instead of the progress view.
            loadDrama(false);
        }

        Logger.d("onSwiped mData.size()=" + this.dataList.size());

        // An empty list switches to the empty state; loadFirstCover then returns early.
        if (this.dataList.isEmpty()) {
            viewHolder.stateLayout.showEmpty();
        }
        // 清理内存
        int position = viewHolder2.getPosition();
        // Releases the cover thumbnail of each card from the swiped view's position to the end of
        // the list, skipping cards without a cover.
        for (int i = position; i < this.dataList.size(); i++) {
            DramaBean bean = (DramaBean) this.dataList.get(i).getData();
            if (bean.getCoverImage() == null) {
                continue;
            }
            // 清理cover的image
            Reference wr = new WeakReference<>(getContext());
            InstanceHolder.getConfig().release((Context) wr.get(), bean.getCoverImage().getThumbnailPath());

        }
        // Runs after the release loop, so the background follows whichever card is now first.
        loadFirstCover();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_planet;
    }

    @Override
    public void onViewReady() {
        viewHolder = new PlanetViews(getRootView());

        // Moves the title bar down by the status bar height so it sits below the status bar.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.titleLayout.getLayoutParams();
        lp.topMargin = ScreenDimens.getStatusBarHeight(AppContext.getContext());
        if (getActivity() instanceof SwipeFragmentActivity) {
            ((SwipeFragmentActivity) getActivity()).setSwipeEnabled(false);
        }
        viewHolder.titleLayout.setLayoutParams(lp);
        viewHolder.shareButton.setOnClickListener(this);
        viewHolder.nextButton.setOnClickListener(this);
        setupCards();

        // Passing true shows the progress view during the first load.
        loadDrama(true);
    }

    public void loadDrama(boolean clear) {
        if (clear) {
            viewHolder.stateLayout.showProgress();
        }
        // Asks for 30 dramas; each result is appended to dataList in a CardItemData with the value
        // 700 and its index within this batch as position.
        DramaApi.getInstance()
                .fetchDrama(30, new RequestCallback<RespDrama.DataBean>() {
                    private void retry(View view) {
                        loadDrama(true);
                    }

                    @Override
                    public void onFailure(@NonNull Throwable e) {
                        super.onFailure(e);
                        // Only arms the retry; a retry calls loadDrama with clear set to true,
                        // which shows progress again.
                        viewHolder.stateLayout.setRetryListener(this::retry);
                    }

                    @Override
                    public void onSuccess(RespDrama.DataBean bean) {
                        super.onSuccess(bean);
                        viewHolder.stateLayout.showContent();
                        for (int i = 0; i < bean.getList().size(); i++) {
                            CardItemData data = new CardItemData(700, bean.getList().get(i));
                            data.position = i;
                            dataList.add(data);
                        }
                        // The adapter gets the list only for a non-empty batch, while
                        // loadFirstCover runs either way.
                        if (!bean.getList().isEmpty()) {
                            adapter.setItems(dataList);
                        }
                        loadFirstCover();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_share) {
            View cv = cardLayoutManager.currentView;
            if (cv != null) {
                PlanetMovie2CardImpl planetMovieCard = (PlanetMovie2CardImpl) cv;
                DramaBean bean = planetMovieCard.drama;
            }
        }

        if (v.getId() == R.id.btn_next) {
            // The next button swipes the top card right, as event codes 2 and 5 do.
            touchCallback.swipeRight(this.viewHolder.recyclerView);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    class PlanetViews {

        ImageView shareButton;
        RecyclerView recyclerView;
        RelativeLayout titleLayout;
        StatefulLayout stateLayout;
        Button nextButton;
        ImageColorDrawableView colorfulView;

        PlanetViews(View rootView) {
            this.shareButton = rootView.findViewById(R.id.iv_share);
            this.titleLayout = rootView.findViewById(R.id.layout_title);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            stateLayout = rootView.findViewById(R.id.layout_state);
            nextButton = rootView.findViewById(R.id.btn_next);
            colorfulView = rootView.findViewById(R.id.colorful_view);
        }
    }
}
