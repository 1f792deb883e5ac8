/*
 * Detects the soft keyboard appearing and disappearing by watching how much of the window is
 * visible. It registers itself as a global layout listener on the activity's first content child.
 * Each layout pass that changes the visible height compares that height with the screen side for
 * the current orientation. Listeners are told once per transition, not on every pass.
 */
package app.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.filter.ScreenDimens;
import app.filter.ScreenUtils;

import java.util.LinkedList;
import java.util.List;

public class KeyboardHeightWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private final List<KeyboardListener> listeners = new LinkedList<>();
    private final View contentView;
    private boolean keyboardShown;
    private int   navBarHeight;
    /**
     * Screen sides are captured once at construction; rotation picks between them instead of
     * re-reading the display metrics.
     */
    private int   longSide;
    private int   shortSide;
    private int lastHeight;
    private boolean adjustPadding;

    public KeyboardHeightWatcher(Activity activity) {
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        navBarHeight = ScreenDimens.getNavigationBarHeight(activity);
        longSide = Math.max(w, h);
        shortSide = Math.min(w, h);
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private int getVisibleHeight() {
        if (contentView != null) {
            Rect r = new Rect();
            contentView.getWindowVisibleDisplayFrame(r);
            return r.bottom - r.top;
        } else {
            return 0;
        }
    }

    private void notifyHidden() {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onHidden();
            }
        }
    }

    private void notifyShown(int keyboardHeight) {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onShown(keyboardHeight);
            }
        }
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
        // Adding a listener resets the state, so the next large height difference reports onShown
        // again even if the keyboard was already up.
        keyboardShown = false;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public int getKeyboardHeight() {
        // Landscape uses the short side as height. Example: side 2000, visible 1200 and nav bar
        // 100 give 2000 - 1200 + 100 = 900.
        int h = ScreenUtils.isContextLandscape(contentView.getContext()) ? shortSide : longSide;
        return h - getVisibleHeight() + navBarHeight;
    }

    public void removeListener(KeyboardListener listener) {
        if (!listeners.contains(listener)) {
            return;
        }
        listeners.remove(listener);
        // The layout listener is detached only after the last listener is removed.
        if (listeners.size() == 0 && contentView != null
            && contentView.getViewTreeObserver() != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /*
     * This listener will be called when the global layout state or the visibility of views within the view tree changes.
     */
    @Override
    public void onGlobalLayout() {
        int nowHeight = getVisibleHeight();
        // Skipping unchanged heights keeps repeated layout passes from re-evaluating the state.
        if (null != contentView && nowHeight != lastHeight) {
            int side = ScreenUtils.isContextLandscape(contentView.getContext()) ? shortSide : longSide;
            int diff = side - nowHeight;

            // The keyboard counts as shown when it hides more than a quarter of the side: with
            // side 2000 and visible 1200, diff 800 exceeds 500 and is reported as its height.
            if (diff > side / 4) {
                if (!keyboardShown) {
                    notifyShown(diff);
                    keyboardShown = true;
                }
            }
            else {
                if (keyboardShown) {
                    notifyHidden();
                    keyboardShown = false;
                }
            }
            if (adjustPadding) {
                contentView.setPadding(0, 0, 0, getKeyboardHeight());
            }
            lastHeight = nowHeight;
        }
    }

    public interface KeyboardListener {
        /**
         * @param keyboardHeight real keyboard height(include navigation bar height in some cases)
         */
        void onShown(int keyboardHeight);

        void onHidden();
    }
}
