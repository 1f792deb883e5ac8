/*
 * Rotates a list of text items vertically, one at a time, each shown in a newly created flow view.
 * A weakly held handler drives the loop: each message runs handleScroll, which appends a view for
 * the current item and, once two children exist, slides the old one up and out while the new one
 * follows. startScroll then queues the next step after displayDuration. Items arrive through
 * setItems, which is posted to the view's queue, and a click on a shown item reports it to the
 * callback. Subclasses can hook item shown and removed events and supply their own flow view.
 */
package com.galvivo.views.scroll_text;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dytiantang.one.R;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.common.ResultCallback;

public class ScrollTextView extends LinearLayout implements View.OnClickListener {
    /**
     * Time between steps in milliseconds; applyItems keeps it above animDuration.
     */
    private long displayDuration = 2000;
    private long animDuration = 500;
    private List<ScrollItem> items;
    public ResultCallback callback;
    private String TAG = "SearchScrollerView";
    private ScrollHandler handler;
    /**
     * Index of the item the next step will show; it wraps to 0 past the end.
     */
    private int currentIndex = 0;
    private ObjectAnimator inAnimator;
    private ObjectAnimator outAnimator;
    private int fontColor = 0xff999999;
    private int hintColor = 0xff999999;

    public ScrollTextView(Context context) {
        super(context);
        initAttrs(null);
    }

    public ScrollTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public ScrollTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        fontColor = 0xff999999;
        if (attrs != null) {
            // Index 0 of the styleable gives the text color and index 1 the hint color, each
            // falling back to 0xff999999.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.o000OoOo);
            fontColor = a.getColor(0, 0xff999999);
            hintColor = a.getColor(1, 0xff999999);
            a.recycle();
        }

        handler = new ScrollHandler(this);
        items = new ArrayList<>();
        // With scrolling enabled the list starts with one built-in item, shown by the step queued
        // 1000 ms later; with only one item, startScroll queues no further step until setItems
        // runs.
        if (isScrollEnabled()) {
            items.add(new ScrollItem("去搜索电影~"));
            handler.sendEmptyMessageDelayed(-1, 1000);
        }
    }

    protected boolean isScrollEnabled() {
        return true;
    }

    public void setItems(List<ScrollItem> items, int startIndex, int duration) {
        // Posting defers the update to the view's message queue, so it runs on the UI thread after
        // work already queued there.
        post(() -> applyItems(items, startIndex, duration));
    }

    private void applyItems(List<ScrollItem> items, int startIndex, int duration) {
        try {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            // An empty list keeps the old index; the list is still cleared, so the next step finds
            // nothing and returns.
            if (!items.isEmpty()) {
                // startIndex is not range-checked; an index past the end makes items.get throw in
                // handleScroll, where the exception is caught and printed.
                currentIndex = startIndex;
            }

            // Copies the contents into this view's own list, so later adds or removals on the
            // caller's list are not seen.
            this.items.clear();
            this.items.addAll(items);
            displayDuration = duration;
            // E.g. a duration of 300 with animDuration 500 becomes 600, so a step is not due
            // before the 500 ms slide has run.
            if (displayDuration <= animDuration) {
                displayDuration = animDuration + 100;
            }
            // Shows the next item at once; the handler then schedules the steps after it.
            handler.sendEmptyMessage(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleScroll(@NonNull Message msg) {
        switch (msg.what) {
            // Both message codes run one step; only -1 is removed by stopScroll.
            case -2:
            case -1:
                try {
                    if (items == null || items.isEmpty()) return;
                    // A cancelled animation still calls onAnimationEnd, so the half-moved old
                    // child is removed and the incoming one reset before the new pair starts.
                    if (inAnimator != null && inAnimator.isRunning()) {
                        inAnimator.cancel();
                    }
                    if (outAnimator != null && outAnimator.isRunning()) {
                        outAnimator.cancel();
                    }

                    ScrollItemFlowView textView = getScrollItemFlowView();
                    textView.setOnClickListener(this);
                    textView.setTextColor(fontColor);
                    textView.setHintTextColor(hintColor);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    textView.setData(items.get(currentIndex));
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    addView(textView, new LayoutParams(-1, -1));
                    // Advances and wraps the index, e.g. with 3 items index 2 becomes 0.
                    currentIndex += 1;
                    if (currentIndex >= items.size()) {
                        currentIndex = 0;
                    }

                    // The first view added has nothing to replace, so it just appears without a
                    // slide.
                    if (getChildCount() < 2) return;

                    // Both children move up by the view's measured height; the listeners then
                    // reset the incoming child to 0 and remove the outgoing one, leaving a single
                    // child between steps.
                    outAnimator = ObjectAnimator.ofFloat(getChildAt(0), "translationY", 0f, -getMeasuredHeight());
                    inAnimator = ObjectAnimator.ofFloat(getChildAt(1), "translationY", 0f, -getMeasuredHeight());
                    inAnimator.setInterpolator(new DecelerateInterpolator());
                    outAnimator.setInterpolator(new DecelerateInterpolator());

                    inAnimator.setDuration(animDuration);
                    outAnimator.setDuration(animDuration);
                    inAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                    outAnimator.setRepeatMode(ObjectAnimator.REVERSE);

                    inAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ((View) (inAnimator).getTarget()).setTranslationY(0);
                        }
                    });

                    outAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            removeView(((View) (outAnimator).getTarget()));
                            onItemRemoved();
                        }
                    });

                    inAnimator.start();
                    outAnimator.start();
                    // Called as the slide starts, not when it ends.
                    onItemShown();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    protected void onItemRemoved() {
    }

    protected void onItemShown() {

    }

    /**
     * Clears any pending -1 first, so repeated calls leave just one queued step.
     */
    public void startScroll() {
        try {
            stopScroll();
            // A single item is shown once and stays; only two or more items keep the rotation
            // going.
            if (items != null && items.size() > 1) {
                handler.sendEmptyMessageDelayed(-1, displayDuration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopScroll() {
        if (handler != null) {
            handler.removeMessages(-1);
        }
    }

    protected ScrollItemFlowView getScrollItemFlowView() {
        return new ScrollItemFlowView(getContext());
    }

    @Override
    public void onClick(View view) {
        // Only item views report clicks; the callback receives code 0 and the clicked item.
        if (!(view instanceof ScrollItemFlowView)) return;

        if (callback != null) {
            callback.onResult(0, ((ScrollItemFlowView) view).getData());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued steps so a detached view stops rotating.
        stopScroll();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), width, height);
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Holds the view weakly so queued messages do not keep a discarded view alive; once it is
     * collected, messages are ignored.
     */
    public static class ScrollHandler extends Handler {
        public WeakReference<ScrollTextView> view;

        public ScrollHandler(ScrollTextView scrollerView) {
            view = new WeakReference<>(scrollerView);
        }

        @Override
        public void handleMessage(@androidx.annotation.NonNull Message msg) {
            super.handleMessage(msg);
            if (view == null || view.get() == null) return;
            view.get().handleScroll(msg);
            // Runs after every message, even when handleScroll returned early or caught an
            // exception, so the loop continues while more than one item exists.
            view.get().startScroll();
        }
    }

    /**
     * The stored color applies to views added later; existing text children are recolored now.
     */
    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(fontColor);
            }
        }
    }

    public void setHintColor(int hintColor) {
        this.hintColor = hintColor;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setHintTextColor(hintColor);
            }
        }
    }
}
