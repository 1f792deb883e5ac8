/*
 * Switches the player detail screen between a full-screen layout and a minimised portrait detail
 * layout for one attached activity. attach stores the activity, its layout and that layout's
 * player view, and release drops them. changeScreen then runs, in order, the layout switch, the
 * window flags and layout.applyScreenType. The single shared instance also keeps the last
 * requested mode, which OrientationListener reads to decide whether to react to rotation.
 */
package player.screen;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.player.PlayerDetailLayout;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.player.ScreenType;

import app.common.SystemUiHelper;

import events.ScreenEvent;

import org.greenrobot.eventbus.EventBus;

public class FullScreenController {

    private Activity activity;
    private PlayerDetailLayout layout;
    private MaxVideoPlayerView playerView;

    private ScreenType screenType;

    private static FullScreenController instance;

    private FullScreenController() {
    }

    /**
     * Takes the class lock on every call, so concurrent first calls still create only one
     * instance.
     */
    public static FullScreenController getInstance() {
        synchronized (FullScreenController.class) {
            if (instance == null) {
                instance = new FullScreenController();
            }
        }
        return instance;
    }

    private Window getWindow() {
        if (activity == null) {
            return null;
        }
        return activity.getWindow();
    }

    private Resources getResources() {
        return activity.getResources();
    }

    public void release() {
        activity = null;
        layout = null;
        playerView = null;
    }

    /**
     * Does nothing before attach or after release. Both full-screen types share setFullScreen. A
     * type outside the three checked still becomes the stored mode and reaches applyWindowFlags,
     * which then only writes back unchanged window attributes.
     */
    public void changeScreen(ScreenType screenType) {
        if (activity == null) {
            return;
        }
        this.screenType = screenType;
        if (screenType == ScreenType.FULL_SCREEN_PORTRAIT) {
            setFullScreen();
        } else if (screenType == ScreenType.FULL_SCREEN_LANDSCAPE) {
            setFullScreen();
        } else if (screenType == ScreenType.MIN_SCREEN_PORTRAIT) {
            setMinScreen();
        }
        applyWindowFlags(playerView, screenType);
        layout.applyScreenType(screenType);
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    /**
     * Any exception, such as a null window after release, is swallowed and skips the remaining
     * steps, yet changeScreen still goes on to applyWindowFlags.
     */
    public void setFullScreen() {
        try {
            EventBus.getDefault().post(new ScreenEvent(1));
            SystemUiHelper.hideSystemUi(getWindow().getDecorView());
            layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            layout.setFullScreenLayout();
        } catch (Exception ignore) {

        }
    }

    public void setMinScreen() {
        try {
            EventBus.getDefault().post(new ScreenEvent(0));
            SystemUiHelper.showSystemUi(getWindow().getDecorView());
            layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            layout.layoutForDetail();
        } catch (Exception ignore) {

        }
    }

    public ScreenType getScreenType() {
        return screenType;
    }

    public void attach(PlayDetailActvity activity, PlayerDetailLayout layout) {
        this.activity = activity;
        this.layout = layout;
        this.playerView = layout.videoPlayerView;

        // Only the stored mode is reset here; the window flags and the layout stay as they are.
        this.screenType = ScreenType.MIN_SCREEN_PORTRAIT;
    }

    /**
     * Requires attach to have run, since activity and playerView's layout params are used without
     * checks. Full screen adds FLAG_FULLSCREEN, stretches the player to MATCH_PARENT height and,
     * on API 28+, lets content extend into short-edge display cutouts. Minimised clears the flag
     * and restores the default cutout mode, but this method does not touch the player height.
     */
    public void applyWindowFlags(View playerView, ScreenType currentScreenType) {
        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();

        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();

        if (currentScreenType == ScreenType.FULL_SCREEN_LANDSCAPE || currentScreenType == ScreenType.FULL_SCREEN_PORTRAIT) {
            //切换全屏
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(layoutParams);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        } else if (currentScreenType == ScreenType.MIN_SCREEN_PORTRAIT) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            }
        }
        // The attributes object was edited in place, and writing it back is what makes the cutout
        // mode change take effect.
        activity.getWindow().setAttributes(attr);
    }

}
