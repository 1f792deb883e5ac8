/*
 * Keeps an activity's content clear of the soft keyboard by padding the bottom of the content view
 * on each global layout pass. The constructor captures the decor view, the first child of the
 * content frame (or the frame itself when it is empty), that view's original padding, and the bar
 * sizes from ConfigHolder. enable sets the soft input mode and registers the layout listener, and
 * disable sets a mode and unregisters it. setConfig must run before a layout pass reaches the
 * listener, because the listener reads config without a null check whenever a navigation bar was
 * detected.
 */
package app.device3;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

public class SoftInputAdjuster {
    private Activity activity;
    /**
     * Extra offset from ConfigHolder, added to the status bar height in the fitsStatusBarWithExtra
     * mode.
     */
    private int bottomExtra;
    /**
     * Read once in the constructor, so a view added to the content frame later is never picked up;
     * null selects the frame branch of the listener.
     */
    private View contentChild;
    private View contentView;
    private View decorView;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int height;
            int height2;
            // navBarPresent is fixed at construction, so without a detected navigation bar the
            // listener never changes padding.
            if (!SoftInputAdjuster.this.navBarPresent) {
                return;
            }
            Rect rect = new Rect();
            // rect.bottom is the lower edge of the window area not covered by system windows such
            // as the keyboard; the gap between it and the content's bottom is the covered height.
            SoftInputAdjuster.this.decorView.getWindowVisibleDisplayFrame(rect);
            if (SoftInputAdjuster.this.config.skipKeyboardPadding) {
                // padding is left untouched in this mode
                SoftInputAdjuster.this.contentView.getHeight();
                return;
            } else if (SoftInputAdjuster.this.contentChild != null) {
                if (SoftInputAdjuster.this.config.fitsStatusBarWithExtra) {
                    // The status bar height, plus bottomExtra in this mode, is added before
                    // subtracting rect.bottom. Example: content 1800, status bar 60, extra 0,
                    // rect.bottom 1100 gives a covered height of 760.
                    height = (SoftInputAdjuster.this.contentView.getHeight() + SoftInputAdjuster.this.statusBarHeight) + SoftInputAdjuster.this.bottomExtra;
                    height2 = rect.bottom;
                } else if (SoftInputAdjuster.this.config.fitsStatusBar) {
                    height = SoftInputAdjuster.this.contentView.getHeight() + SoftInputAdjuster.this.statusBarHeight;
                    height2 = rect.bottom;
                } else {
                    height = SoftInputAdjuster.this.contentView.getHeight();
                    height2 = rect.bottom;
                }
                int i2 = height - height2;
                // i2 becomes the added padding and i3 the tracked value. With
                // excludeNavigationBar, i3 always drops the bar height, but i2 drops it only when
                // the gap equals the bar exactly, meaning no keyboard is up. With a bar of 120, a
                // gap of 120 gives 0 and 0, while a gap of 900 tracks 780 but pads 900.
                int i3 = SoftInputAdjuster.this.config.excludeNavigationBar ? i2 - SoftInputAdjuster.this.navBarHeight : i2;
                if (SoftInputAdjuster.this.config.excludeNavigationBar && i2 == SoftInputAdjuster.this.navBarHeight) {
                    i2 -= SoftInputAdjuster.this.navBarHeight;
                }
                // Padding is reapplied only when the tracked value changes, so the layout pass
                // that setPadding itself triggers does not repeat the work.
                if (i3 != SoftInputAdjuster.this.lastInset) {
                    // The saved original padding is kept on every side, and the covered height is
                    // added on top of the bottom padding.
                    SoftInputAdjuster.this.contentView.setPadding(SoftInputAdjuster.this.paddingLeft, SoftInputAdjuster.this.paddingTop, SoftInputAdjuster.this.paddingRight, i2 + SoftInputAdjuster.this.paddingBottom);
                    SoftInputAdjuster.this.lastInset = i3;
                    return;
                }
                return;
            } else {
                // Here the frame itself is padded, and its left and right padding are overwritten
                // with 0.
                int i5 = 0;
                int height3 = SoftInputAdjuster.this.contentView.getHeight() - rect.bottom;
                // Only with both navigation flags can the tracked i5 differ from the applied
                // height3. On EMUI 3.1, i5 always excludes the bar; otherwise it does so only with
                // excludeNavigationBar.
                if (SoftInputAdjuster.this.config.navigationBarEnabled && SoftInputAdjuster.this.config.navigationBarAdjustEnabled) {
                    if (RomUtils.isEmui3_1()) {
                        i5 = height3 - SoftInputAdjuster.this.navBarHeight;
                    } else if (!SoftInputAdjuster.this.config.excludeNavigationBar) {
                        i5 = height3;
                    } else {
                        i5 = height3 - SoftInputAdjuster.this.navBarHeight;
                    }
                    if (SoftInputAdjuster.this.config.excludeNavigationBar && height3 == SoftInputAdjuster.this.navBarHeight) {
                        height3 -= SoftInputAdjuster.this.navBarHeight;
                    }
                } else {
                    i5 = height3;
                }
                if (i5 != SoftInputAdjuster.this.lastInset) {
                    if (SoftInputAdjuster.this.config.fitsStatusBarWithExtra) {
                        SoftInputAdjuster.this.contentView.setPadding(0, SoftInputAdjuster.this.statusBarHeight + SoftInputAdjuster.this.bottomExtra, 0, height3);
                    } else if (SoftInputAdjuster.this.config.fitsStatusBar) {
                        SoftInputAdjuster.this.contentView.setPadding(0, SoftInputAdjuster.this.statusBarHeight, 0, height3);
                    } else {
                        SoftInputAdjuster.this.contentView.setPadding(0, 0, 0, height3);
                    }
                    SoftInputAdjuster.this.lastInset = i5;
                }
            }
        }
    };
    /**
     * Starts at 0, so the first pass with no covered area leaves padding unchanged.
     */
    private int lastInset;
    private boolean navBarPresent;
    private int navBarHeight;
    /**
     * Original paddings of contentView, captured at construction and reused by the child branch.
     */
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int statusBarHeight;
    private Window window;
    private SoftInputConfig config;

    private SoftInputAdjuster(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
        this.decorView = window.getDecorView();
        FrameLayout frameLayout = (FrameLayout) this.decorView.findViewById(android.R.id.content);
        this.contentChild = frameLayout.getChildAt(0);
        View view = this.contentChild;
        this.contentView = view != null ? view : frameLayout;
        this.paddingLeft = this.contentView.getPaddingLeft();
        this.paddingTop = this.contentView.getPaddingTop();
        this.paddingRight = this.contentView.getPaddingRight();
        this.paddingBottom = this.contentView.getPaddingBottom();
        ConfigHolder configHolder = new ConfigHolder(this.activity);
        this.statusBarHeight = configHolder.getStatusBarHeight();
        this.navBarHeight = configHolder.getNavigationBarHeight();
        this.bottomExtra = configHolder.getBottomExtra();
        this.navBarPresent = configHolder.hasNavigationBar();
    }

    protected static SoftInputAdjuster create(Activity activity, Window window) {
        return new SoftInputAdjuster(activity, window);
    }

    /**
     * The int goes straight to Window.setSoftInputMode before the listener is removed.
     */
    public void disable(int i) {
        this.window.setSoftInputMode(i);
        this.decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this.globalLayoutListener);
    }

    public void enable(int i) {
        this.window.setSoftInputMode(i);
        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
    }

    protected void setConfig(SoftInputConfig softInputConfig) {
        this.config = softInputConfig;
    }
}
