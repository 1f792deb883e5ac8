/*
 * Swipe handling for a stacked card deck. ItemTouchHelper calls into this callback, which lets
 * only the top card of a CardLayoutManager move left or right. Drag distance becomes a rotation of
 * the top card and a growing scale and rising offset for the cards behind it. A finished swipe
 * removes the item directly from the caller's list. A weakly held listener receives draw progress,
 * swipe results, an idle signal when the deck runs out, and DataEvents from the EventBus. Swipes
 * started from code take the same path, driven by a ValueAnimator.
 */
package com.galvivo.views.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.List;

import app.event.DataEvent;
import holder.IntHolder;
import listener.CardAnimationListener;

/**
 * 层叠卡片的滑动处理：配合 {@link CardLayoutManager}，只有最上面的卡片可左右滑走；
 * 滑走后从共享的数据列表中移除并通知 {@link CardAnimationListener}。
 * 也可用 {@link #swipeLeft}/{@link #swipeRight} 以动画滑走（按钮、卡片发来的 DataEvent）。
 *
 * @param <T> 列表数据类型
 */
public class CardItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    /** 拖到阈值时卡片旋转的角度 */
    private static final float ROTATION_DEGREE = 15f;
    /** 滑走所需的拖动距离占列表宽度的比例 */
    private static final float SWIPE_THRESHOLD = 0.5f;

    /**
     * The adapter is notified here only when no listener is attached. Otherwise the listener's
     * onDataChanged carries the refresh.
     */
    private final RecyclerView.Adapter adapter;
    /**
     * The list the adapter shows. Swiped items are removed from it in removeTopCard.
     */
    private final List<T> dataList;
    /**
     * A weak reference, so a page that sets itself as listener is not kept alive by this callback.
     */
    private WeakReference<CardAnimationListener> listenerRef;
    /**
     * Blocks a second animated swipe while one is running.
     */
    private boolean animating;

    public CardItemTouchHelperCallback(@NonNull RecyclerView.Adapter adapter, @NonNull List<T> dataList) {
        this.adapter = adapter;
        this.dataList = dataList;
    }

    /**
     * 设置回调；同时接收卡片上按钮经 EventBus 发来的 {@link DataEvent}（code 2 到 5）转给回调。
     * 回调以弱引用持有，页面销毁后下一次事件到来时自动注销。
     */
    public void setListener(CardAnimationListener listener) {
        this.listenerRef = listener == null ? null : new WeakReference<>(listener);
        EventBus bus = EventBus.getDefault();
        // EventBus rejects a second registration of the same subscriber, hence the isRegistered
        // check. Passing null drops the listener and unregisters.
        if (listener != null && !bus.isRegistered(this)) {
            bus.register(this);
        } else if (listener == null && bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    private CardAnimationListener getListener() {
        return listenerRef == null ? null : listenerRef.get();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(DataEvent event) {
        CardAnimationListener listener = getListener();
        if (listener == null) {
            // Unregistering here is the only cleanup when the listener was collected without a
            // call to setListener(null).
            EventBus.getDefault().unregister(this);
            return;
        }
        // Null events, and codes outside 2 to 5 such as 1 or 6, never reach the listener.
        if (event != null && event.code >= 2 && event.code <= 5) {
            listener.onCardAction(event);
        }
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // 只有最上面一张可滑，不可拖动排序
        int swipeFlags = 0;
        // Layout position 0 is the card CardLayoutManager places on top. Any other position, or
        // another layout manager, yields no flags, so the gesture is ignored.
        if (recyclerView.getLayoutManager() instanceof CardLayoutManager && viewHolder.getLayoutPosition() == 0) {
            swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Drag flags are 0, so there is never a move to handle.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // 由 CardLayoutManager 在按下最上面的卡片时 startSwipe
        return false;
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // ItemTouchHelper multiplies this fraction by the list width. That is the same distance
        // getThreshold uses, so a card at full rotation is exactly at the point where it leaves.
        return SWIPE_THRESHOLD;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The touch listener is dropped so that a press on the leaving card cannot call startSwipe
        // again.
        viewHolder.itemView.setOnTouchListener(null);
        removeTopCard(viewHolder, direction);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // The ratio is dX over half the list width. On a 1080-pixel list, a dX of -270 gives
            // -0.5, which is a rotation of -7.5 degrees.
            float ratio = dX / getThreshold(recyclerView);
            drawSwiping(recyclerView, viewHolder, ratio);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // super.clearView undoes ItemTouchHelper's own changes. The rotation comes from
        // drawSwiping, so it is reset here.
        viewHolder.itemView.setRotation(0f);
    }

    /**
     * 以动画把最上面的卡片滑向左边。
     */
    public void swipeLeft(RecyclerView recyclerView) {
        swipeWithAnimation(recyclerView, ItemTouchHelper.LEFT);
    }

    /**
     * 以动画把最上面的卡片滑向右边。
     */
    public void swipeRight(RecyclerView recyclerView) {
        swipeWithAnimation(recyclerView, ItemTouchHelper.RIGHT);
    }

    private void swipeWithAnimation(final RecyclerView recyclerView, final int direction) {
        // Ignored while another animation runs or when the deck is empty.
        if (recyclerView == null || animating || dataList.isEmpty()) {
            return;
        }
        // Adapter position 0 is the top card. When it has no view yet, nothing happens and
        // animating stays false.
        final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
        if (holder == null) {
            return;
        }
        animating = true;
        final float threshold = getThreshold(recyclerView);
        // The card flies 1.2 list widths to the side, for example -1296 pixels on a 1080-pixel
        // list, so it is fully off screen before removal.
        final float target = (direction == ItemTouchHelper.LEFT ? -1 : 1) * recyclerView.getWidth() * 1.2f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, target);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float dx = (float) animation.getAnimatedValue();
                holder.itemView.setTranslationX(dx);
                // Uses the same ratio formula as onChildDraw, so the animated card rotates and the
                // stack behind it grows just as with a finger drag.
                drawSwiping(recyclerView, holder, dx / threshold);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // Transforms and the touch listener are cleared before removal because the view
                // may be reused for another card.
                holder.itemView.setTranslationX(0f);
                holder.itemView.setRotation(0f);
                holder.itemView.setOnTouchListener(null);
                removeTopCard(holder, direction);
            }
        });
        animator.start();
    }

    private float getThreshold(RecyclerView recyclerView) {
        float threshold = recyclerView.getWidth() * SWIPE_THRESHOLD;
        // A width of 0 before layout would make the ratio infinite or NaN, so 1 is used instead.
        return threshold > 0 ? threshold : 1f;
    }

    /**
     * 最上面的卡片随拖动旋转，后面的卡片逐步放大上移到前一张的位置。
     */
    private void drawSwiping(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float ratio) {
        // The ratio keeps growing past the threshold, but rotation and stack scaling stop at their
        // full values.
        float clamped = Math.max(-1f, Math.min(1f, ratio));
        View itemView = viewHolder.itemView;
        itemView.setRotation(clamped * ROTATION_DEGREE);
        int childCount = recyclerView.getChildCount();
        // 子 View 按从底到顶加入，最后一个是最上面的卡片
        for (int i = 0; i < childCount - 1; i++) {
            View child = recyclerView.getChildAt(i);
            if (child == itemView) {
                continue;
            }
            // Level counts back from the top. With 4 children, i = 0 is level 3, which is capped
            // to 2 so the extra bottom card stays under the one above it, as CardLayoutManager
            // places it.
            int level = childCount - 1 - i;
            if (level >= CardLayoutManager.SHOW_MAX_COUNT) {
                level = CardLayoutManager.SHOW_MAX_COUNT - 1;
            }
            // Each card grows into the next level up as the ratio reaches 1. Level 1 goes from
            // 0.95 at rest to 1.0 at full drag, and level 2 goes from 0.90 to 0.95.
            float scale = 1 - level * CardLayoutManager.SCALE_GAP + Math.abs(clamped) * CardLayoutManager.SCALE_GAP;
            child.setScaleX(scale);
            child.setScaleY(scale);
            // The offset shrinks the same way: a 700-pixel card at level 1 sits 50 pixels low at
            // rest and 0 at full drag.
            child.setTranslationY((level - Math.abs(clamped)) * child.getMeasuredHeight()
                    / (float) CardLayoutManager.TRANS_Y_GAP);
        }
        CardAnimationListener listener = getListener();
        // The listener gets the unclamped ratio, so it sees progress past 1. A ratio of 0 sends
        // nothing because it has no direction.
        if (listener != null && ratio != 0) {
            listener.onCardDraw(viewHolder, ratio, ratio < 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
        }
    }

    private void removeTopCard(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getLayoutPosition();
        // An out-of-range layout position, including -1 for no position, falls back to the top
        // item.
        if (position < 0 || position >= dataList.size()) {
            position = 0;
        }
        // An empty list returns here, since remove(0) would throw.
        if (dataList.isEmpty()) {
            return;
        }
        T removed = dataList.remove(position);
        CardAnimationListener listener = getListener();
        if (listener != null) {
            listener.onDataChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
        if (listener != null) {
            listener.onCardSwiped(viewHolder, removed, direction);
            // onCardIdle with 0 tells the listener that the last card is gone.
            if (dataList.isEmpty()) {
                listener.onCardIdle(new IntHolder(0));
            }
        }
    }
}
