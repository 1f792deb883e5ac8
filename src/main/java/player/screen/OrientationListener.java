/*
 * Buckets sensor tilt samples into portrait, landscape or reverse landscape while the context is
 * still an Activity and system auto-rotate is on. A ScreenEvent with code 3 is posted on tilting
 * into a landscape band. The last bucket is remembered so that repeated samples in the same band
 * are ignored. Nothing is bucketed while FullScreenController reports FULL_SCREEN_PORTRAIT.
 */
package player.screen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import app.log2.Logger;
import com.galvivo.player.ScreenType;

import java.lang.ref.WeakReference;

import events.ScreenEvent;

import util.AdSizeHelper;

import org.greenrobot.eventbus.EventBus;

public class OrientationListener extends OrientationEventListener {
    private WeakReference<Context> contextRef;

    public OrientationListener(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
    }

    /**
     * Holds the last bucket as its ActivityInfo value (1, 8 or 0). It is -1 before the first
     * sample or after an angle outside every band.
     */
    private int lastOrientation = -1;

    private boolean autoRotateAllowed = false;

    private long lastCheckTime = 0;

    @Override
    public void onOrientationChanged(int orientation) {
        Context context = contextRef.get();
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long timeDelay = currentTime - lastCheckTime;
        // lastCheckTime starts at 0, so the first sample reads the auto-rotate setting; after that
        // it is reread at most once every 3000 ms.
        if (timeDelay > 3000) {
            autoRotateAllowed = AdSizeHelper.isAutoRotateEnabled(context);
            lastCheckTime = currentTime;
        }
        if (!autoRotateAllowed) {
            return;
        }
        int requestOrientation = -1;
        int currentOrientation = -1;
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        if (FullScreenController.getInstance().getScreenType() != ScreenType.FULL_SCREEN_PORTRAIT) {
            // The bands are narrow with gaps between them: 45 degrees matches none and leaves
            // requestOrientation at -1. currentOrientation repeats the value of the requested
            // ActivityInfo constant, so the later comparison with lastOrientation lines up.
            if (orientation > 350 || orientation < 10) { //0度
                requestOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                currentOrientation = 1;
            } else if (orientation > 80 && orientation < 100) { //90度
                requestOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                currentOrientation = 8;
            } else if (orientation > 260 && orientation < 280) { //270度
                requestOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                currentOrientation = 0;
            }
        }
        // Example: samples at 90 then 95 both map to 8, so the second one returns here without
        // posting.
        if (requestOrientation == lastOrientation) return;
        if (FullScreenController.getInstance().getScreenType() != ScreenType.FULL_SCREEN_PORTRAIT) {
            if (orientation > 80 && orientation < 100) { //90度
                EventBus.getDefault().post(new ScreenEvent(3));
            } else if (orientation > 260 && orientation < 280) { //270度
                EventBus.getDefault().post(new ScreenEvent(3));
            }
        }
        // ready is false when the previous sample had no bucket, so the first sample after start,
        // or after an in-between angle, is not logged.
        boolean ready = lastOrientation != -1;
        lastOrientation = currentOrientation;
        if (ready) {
            Logger.d("PlayerDetailFragment", "requestOrientation=" + currentOrientation);
            Activity activity = (Activity) context;
        }
    }
}
