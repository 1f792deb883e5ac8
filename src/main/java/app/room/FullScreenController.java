/*
 * Switches the room player between a small portrait view and full-screen portrait or landscape
 * through one process-wide controller that holds the current activity, layout and player view.
 * init must run before setScreenType. setScreenType then hides or shows the system bars, requests
 * an orientation, adjusts window flags and the player height, and finally passes the type to the
 * layout. After reset, setScreenType returns early until init runs again.
 */
package app.room;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galvivo.module.player.RoomDetailLayout;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.module.room.detail.RoomDetailActvity;
import com.galvivo.player.ScreenType;

import app.common.SystemUiHelper;

public class FullScreenController {

    private RoomDetailLayout layout;
    private MaxVideoPlayerView playerView;
    private Activity activity;
    private ScreenType screenType;

    /**
     * Created lazily by getInstance and shared by every caller, so references from one init stay
     * until reset or the next init.
     */
    private static FullScreenController instance;


    /**
     * Returns null before init or after reset, which makes the getDecorView call in hideSystemUi
     * and showSystemUi throw into their catch blocks.
     */
    private Window getWindow() {
        if (activity == null) {
            return null;
        }
        return activity.getWindow();
    }

    private Resources getResources(){
        return activity.getResources();
    }


    private FullScreenController() {

    }


    public static FullScreenController getInstance() {

        synchronized (FullScreenController.class) {
            if (instance == null) {
                instance = new FullScreenController();
            }
        }
        return instance;
    }

    public void reset() {

        activity = null;
        layout = null;
        playerView = null;
    }

    public void setScreenType(ScreenType screenType) {
        // activity, layout and playerView are set and cleared together, so this single check also
        // stops the later uses of layout and playerView after reset.
        if (activity == null) {
            return;
        }
        this.screenType = screenType;

        // Starts at portrait, so a type outside the three handled cases still requests portrait
        // without touching the system bars.
        int orentation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (screenType == ScreenType.FULL_SCREEN_PORTRAIT) {
            hideSystemUi();
            orentation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (screenType == ScreenType.FULL_SCREEN_LANDSCAPE) {
            hideSystemUi();
            orentation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (this.screenType == ScreenType.MIN_SCREEN_PORTRAIT){
            showSystemUi();
            orentation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        // The orientation and window flags are applied before the layout is told its type, so the
        // layout updates after the window is configured.
        activity.setRequestedOrientation(orentation);
        applyWindowFlags(playerView, screenType);

        layout.setScreenType(screenType);
    }


    public void onConfigurationChanged(Configuration newConfig) {

    }


    public void hideSystemUi() {
        try {

            SystemUiHelper.hideSystemUi(getWindow().getDecorView());

            layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

            layout.setFullScreenLayout();
        } catch (Exception e) {
            // ignored: the window may already be gone
        }
    }

    public void showSystemUi() {
        try {

            SystemUiHelper.showSystemUi(getWindow().getDecorView());

            layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            layout.setNormalLayout();
        } catch (Exception e) {
            // ignored: the window may already be gone
        }
    }

    public ScreenType getScreenType() {
        return this.screenType;
    }

    public void init(RoomDetailActvity activity, RoomDetailLayout layout) {

        this.activity = activity;
        this.layout = layout;
        this.playerView = layout.videoPlayer;
        this.screenType = ScreenType.MIN_SCREEN_PORTRAIT;
    }


    public void applyWindowFlags(View playerView, ScreenType screenType) {

        // The player's existing layout params are edited in place, and only the full-screen branch
        // changes the height, to MATCH_PARENT.
        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();

        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();

        if (screenType == ScreenType.FULL_SCREEN_LANDSCAPE || screenType == ScreenType.FULL_SCREEN_PORTRAIT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            playerView.setLayoutParams(layoutParams);
            // On Android 9 and later, SHORT_EDGES lets full-screen content extend into a display
            // cutout, and the small view returns to DEFAULT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        } else if (screenType == ScreenType.MIN_SCREEN_PORTRAIT) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            }
        }
        // Attributes are written back for every type, so a type outside the handled ones just
        // re-applies the unchanged attributes.
        activity.getWindow().setAttributes(attributes);
    }

}
