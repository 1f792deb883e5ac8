/*
 * Handles swipe-back callbacks by shifting the configured view horizontally, and turns swipe-back
 * on or off on its SwipeBackConfig with itself as the listener. Offsets are applied only when
 * SwipeBackManager returns a config for the helper.
 */
package swipe;

import com.galvivo.utils.swip.SwipeBackConfig;
import com.galvivo.utils.swip.SwipeBackManager;

public class SwipeBackPresenter implements SwipeListener {
    public SwipeBackConfig swipeHelper;

    public SwipeBackPresenter(SwipeBackConfig swipeHelper) {
        this.swipeHelper = swipeHelper;
    }

    /**
     * 打开关闭手势返回
     */
    public void setSwipeEnabled(boolean enabled) {
        if (enabled) {
            swipeHelper.enableSwipe(this);
        } else {
            swipeHelper.disableSwipe(this);
        }
    }

    /**
     * Scales the leftward shift applied in onSlide; defaults to 500.
     */
    private int maxOffset = 500;

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    @Override
    public void onSlideStart() {
    }

    @Override
    public void onSlide(float percent, int edge) {
        SwipeBackConfig swipeConfig = SwipeBackManager.getConfig(swipeHelper);
        if (swipeConfig == null) {
            return;
        }

        // The offset is -maxOffset*(1-percent)+40, capped at 0. With maxOffset 500, percent 0.5
        // gives -210 and percent 1 gives 40, capped to 0. Percent 0 gives -460, which the check
        // below resets to 0. A percent above 1 clamps 1-percent to 0.
        float offset = Math.min(-maxOffset * Math.max(1 - percent, 0.0f) + 40.0f, 0.0f);
        swipeConfig.getView().setX(offset);
        if (percent == 0) {
            swipeConfig.getView().setX(0);
        }
    }

    @Override
    public void onReset() {
        SwipeBackConfig swipeConfig = SwipeBackManager.getConfig(swipeHelper);
        if (swipeConfig == null) {
            return;
        }
        swipeConfig.getView().setX(0);
    }
}
