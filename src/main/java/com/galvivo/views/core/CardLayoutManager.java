/*
 * Lays out at most SHOW_MAX_COUNT + 1 cards, centred horizontally. It adds the bottom card first
 * so the top card is added last and drawn over the rest, and each card is scaled and shifted down
 * by its depth. The top card gets a touch listener that passes a press to the given
 * ItemTouchHelper, using view holders from the given RecyclerView. CardItemTouchHelperCallback
 * reads the public constants to animate the stack, so the two classes stay in step through them.
 */
package com.galvivo.views.core;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 层叠卡片布局：只摆放前几张卡片，第一张在最上面，后面的依次缩小、下移露出一条边。
 * 按住最上面的卡片即交给 ItemTouchHelper 开始滑动。
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {

    /** 同时显示的卡片数（最上面一张 + 后面几张） */
    public static final int SHOW_MAX_COUNT = 3;
    /** 每往后一张缩小的比例 */
    public static final float SCALE_GAP = 0.05f;
    /** 每往后一张下移的距离（卡片高度的几分之一） */
    public static final int TRANS_Y_GAP = 14;

    /**
     * The list this manager serves. The touch listener looks up view holders in it.
     */
    private final RecyclerView recyclerView;
    private final ItemTouchHelper touchHelper;

    /**
     * 当前最上面的卡片（没有卡片时为 null）。
     */
    public View currentView;

    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper touchHelper) {
        this.recyclerView = recyclerView;
        this.touchHelper = touchHelper;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // Cleared first, so an empty adapter leaves no stale top card.
        currentView = null;
        int itemCount = getItemCount();
        if (itemCount <= 0) {
            return;
        }
        // One card beyond SHOW_MAX_COUNT is laid out. With 10 items, positions 3 down to 0 are
        // added; with 2 items, positions 1 and 0.
        int last = Math.min(itemCount, SHOW_MAX_COUNT + 1) - 1;
        // 从最底下一张开始加，最上面的卡片最后加入，画在最上层
        for (int position = last; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
            int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
            // Cards are centred horizontally and placed a fifth of the free space from the top. A
            // 1000-pixel list with an 800-pixel card starts at 40.
            layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 5,
                    widthSpace / 2 + getDecoratedMeasuredWidth(view),
                    heightSpace / 5 + getDecoratedMeasuredHeight(view));

            // Rotation and horizontal offset left over from a swipe are reset because recycled
            // views are reused.
            view.setRotation(0f);
            view.setTranslationX(0f);
            // 多出来的最后一张与前一张叠在同一位置，滑动时它才逐渐露出
            int level = position == SHOW_MAX_COUNT ? position - 1 : position;
            view.setScaleX(1 - level * SCALE_GAP);
            view.setScaleY(1 - level * SCALE_GAP);
            // With TRANS_Y_GAP 14, a 700-pixel card at level 2 sits 100 pixels lower and is scaled
            // to 0.9.
            view.setTranslationY(level * view.getMeasuredHeight() / (float) TRANS_Y_GAP);
            if (position == 0) {
                // Only the top card listens. Other cards have any old listener removed, since a
                // view can move between positions.
                view.setOnTouchListener(touchListener);
                currentView = view;
            } else {
                view.setOnTouchListener(null);
            }
        }
    }

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                if (holder != null) {
                    // The callback turns off isItemViewSwipeEnabled, so ItemTouchHelper starts a
                    // swipe only through this call.
                    touchHelper.startSwipe(holder);
                }
            }
            // 不拦截，卡片上的点击仍然有效
            return false;
        }
    };
}
