/*
 * Detects the soft keyboard by comparing, on every global layout, the bottom of the window's
 * visible frame with the root view's height, and tells each registered listener when the state
 * flips. shown remembers the last state, so listeners hear only changes and never repeats.
 */
package common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听软键盘弹出与收起：比较 Activity 根视图可见区域与屏幕高度的差值，差值超过屏幕高度的
 * 1/4 视为键盘弹出，差值即键盘高度。
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onShown(int keyboardHeight);

        void onHidden();
    }

    private final View rootView;
    private final List<KeyboardListener> listeners = new ArrayList<>();
    private boolean shown;

    public KeyboardWatcher(Activity activity) {
        this.rootView = activity.getWindow().getDecorView();
        // Observing starts at construction, before any listener is added.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addListener(KeyboardListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            if (listeners.isEmpty()) {
                ViewTreeObserver observer = rootView.getViewTreeObserver();
                // Removing before adding keeps a single registration when observing was stopped by
                // removeListener and is now resumed.
                observer.removeOnGlobalLayoutListener(this);
                observer.addOnGlobalLayoutListener(this);
            }
            listeners.add(listener);
        }
    }

    /**
     * 移除监听；没有监听者时同时停止观察布局变化。
     */
    public void removeListener(KeyboardListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public boolean isShown() {
        return shown;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        if (screenHeight <= 0) {
            return;
        }
        int heightDiff = screenHeight - visible.bottom;
        // A gap above a quarter of the height counts as shown; for a 2000 px screen whose visible
        // frame ends at 1200, the gap is 800 > 500, so onShown gets 800. A gap of exactly a
        // quarter changes nothing.
        if (!shown && heightDiff > screenHeight / 4) {
            shown = true;
            // Iterating over a copy lets a listener remove itself during the callback.
            for (KeyboardListener listener : new ArrayList<>(listeners)) {
                listener.onShown(heightDiff);
            }
        } else if (shown && heightDiff < screenHeight / 4) {
            shown = false;
            for (KeyboardListener listener : new ArrayList<>(listeners)) {
                listener.onHidden();
            }
        }
    }
}
