/*
 * Full-screen activity shown over the keyguard that hosts a content fragment and is driven by
 * ScreenState events on the EventBus, each identified by a mode number. A timer posts mode 4 every
 * second to redraw date and time, clicks post modes 6 and 7, back posts 5, and the scrolling
 * behavior posts 1 and 2. Those lock and screen events are forwarded to the fragment when it
 * implements ScreenListener. The subscriber runs on the main thread, so events posted from the
 * timer thread or receivers may touch views.
 */
package com.galvivo.third.screen_lock;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.views.ScreenLockBackgroundLayout;
import com.galvivo.third.screen_lock.views.ScreenLockBottomView;
import com.galvivo.third.screen_lock.views.ScreenLockCoordinatorLayout;
import com.galvivo.third.screen_lock.views.ScreenLockDrawerLayout;
import com.galvivo.third.screen_lock.views.ScreenLockItemBatteryView;
import com.galvivo.third.screen_lock.views.ScreenLockItemDateView;
import com.galvivo.third.screen_lock.views.ScreenLockItemMenuView;
import com.galvivo.third.screen_lock.views.ScreenLockItemRefreshView;
import com.galvivo.third.screen_lock.views.ScreenLockItemTimeView;

import java.util.Timer;
import java.util.TimerTask;

import screen.ScreenListener;
import screen.ScreenState;
import screen.ScreenLocks;

import app.common.SpTools;

import app.filter.SwipeThemeHelper;

import device.DeviceUtils;

import app.log2.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScreenLockActivity extends FragmentActivity implements View.OnClickListener,
        ScreenLockDrawerLayout.OnScrollListener, ScreenListener {
    /**
     * This flag is static, so all instances share it. It becomes false on pause as well as on
     * destroy.
     */
    public static boolean isShowing;
    protected ScreenLockViews views;
    private Fragment contentFragment;
    private Timer timer;
    public ScreenState refreshEvent;
    /**
     * Runs on the Timer's own thread and reads refreshEvent each time it fires, so onCreate must
     * assign that field before scheduling.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            EventBus.getDefault().post(refreshEvent);
        }
    };

    /**
     * Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
     * needed for the transparent status bar colour to take effect. The layout flags let content
     * draw behind the status and navigation bars.
     */
    private void setupWindow() {
        getWindow().addFlags(0
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        );
        getWindow().getDecorView().setSystemUiVisibility(0
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }


    @Override
    public void onLockStateChanged(boolean isLock) {
        // Reached from modes 1 and 2, which the scrolling behavior posts when the drawer reaches
        // or leaves translation 0.
        if (contentFragment instanceof ScreenListener) {
            ((ScreenListener) contentFragment).onLockStateChanged(isLock);
        }
    }

    @Override
    public void onScrolled(float scale) {
        // Cubic fade: scale 0 gives alpha 1, 0.5 gives 0.125 and 1 gives 0, so the coordinator
        // layout fades out well before the scroll ends.
        float newVal = (float) Math.pow(1 - scale, 3);
        views.coordinatorLayout.setAlpha(newVal);
        views.backgroundLayout.setTranslation(scale);
        views.bottomView.updateAlpha(scale);
    }

    @Override
    public void onScreenOn() {
        if (contentFragment instanceof ScreenListener) {
            ((ScreenListener) contentFragment).onScreenOn();
        }
    }

    @Override
    public void onScreenOff() {
        if (contentFragment instanceof ScreenListener) {
            ((ScreenListener) contentFragment).onScreenOff();
        }
    }

    /**
     * Overridable factory. The fragment gets screen callbacks only if the returned instance
     * implements ScreenListener.
     */
    protected Fragment createFragment() {
        return new ScreenLockFragment();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity; mode 5 only makes onScreenLockEvent hide the drawer.
        EventBus.getDefault().post(new ScreenState(5));
    }

    @Override
    public void onClick(View v) {
        // The ids are tested separately. Clicks on the sliding layout, which also uses this
        // listener, match neither id and post nothing.
        if (v.getId() == R.id.item_refresh) {
            EventBus.getDefault().post(new ScreenState(7));
        }
        if (v.getId() == R.id.item_time) {
            EventBus.getDefault().post(new ScreenState(6));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Phones are pinned to portrait, while pads keep any orientation.
        if (!DeviceUtils.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        SwipeThemeHelper.apply(this);
        setupWindow();
        super.onCreate(savedInstanceState);
        SpTools.getInstance().putBoolean("screen_lock_show_flag", true);
        isShowing = true;
        refreshEvent = new ScreenState(4);
        // The content view must be set before ScreenLockViews, whose constructor looks the views
        // up by id.
        setContentView(R.layout.activity_screen_lock);
        views = new ScreenLockViews(this);
        views.slidingLayout.setOnClickListener(this);
        views.timeView.setOnClickListener(this);
        views.refreshView.setOnClickListener(this);
        contentFragment = createFragment();
        // Registered only after contentFragment exists, because subscribed events are forwarded to
        // it.
        EventBus.getDefault().register(this);
        timer = new Timer();
        // posts the refresh event once per second
        timer.schedule(timerTask, 0, 1000);
        views.drawerLayout.setOnScollerListener(this);
        // Shows the last battery state a receiver stored; later updates arrive as mode 10 events.
        views.batteryView.bindData(ScreenLocks.state);
        views.backgroundLayout.setForegroundEnable(false);
        if (contentFragment instanceof ScreenListener) {
            views.bottomView.setScreenFragment((ScreenListener) contentFragment);
        }
        // A top padding of the status bar height keeps content below the bar, since the window
        // lays out behind it.
        views.backgroundLayout.setPadding(0, (int) ScreenLocks.getStatusBarHeight(), 0, 0);
        Logger.d("ScreenLockActivity", "onCreate");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, contentFragment);
        transaction.commit();
    }


    @Override
    protected void onDestroy() {
        // Unregistering and cancelling the timer stop events from reaching this activity's views
        // after destroy.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }
        isShowing = false;
        super.onDestroy();
        // Clears the static behavior reference, which would otherwise keep pointing at this
        // activity's layout.
        ScreenLockScrollingBehavior.instance = null;
        Logger.d("ScreenLockActivity", "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.d("ScreenLock", "onKeyDown=" + keyCode);
        // Home key events that reach the activity are consumed, and all other keys get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
        ScreenLocks.unlockScreen();
        Logger.d("ScreenLockActivity", "onPause");
        // The flag reads false whenever the activity is paused, even though the activity still
        // exists.
        isShowing = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("ScreenLockActivity", "onResume");
    }

    /**
     * Each event carries one mode, so at most one branch runs, and unlisted modes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenLockEvent(ScreenState event) {
        if (event.mode == 1) {
            onLockStateChanged(true);
        }
        if (event.mode == 2) {
            onLockStateChanged(false);
        }
        if (event.mode == 4) {
            views.dateView.refreshDate();
            views.timeView.refreshTime();
        }
        if (event.mode == 5) {
            views.drawerLayout.hideDrawer();
        }
        if (event.mode == 3) {
            views.bottomView.onActivityFinished();
            finish();
        }
        if (event.mode == 6) {
            // Mode 6 comes from tapping the time item: the fragment gets onScreenOff, and the
            // drawer is forced back to translation 0.
            onScreenOff();
            if (ScreenLockScrollingBehavior.instance != null) {
                ScreenLockScrollingBehavior.instance.expand();
            }
        }
        if (event.mode == 7) {
            // Mode 7 comes from tapping the refresh item.
            onScreenOn();
        }
        if (event.mode == 8) {
            views.refreshView.startRefresh();
        }
        if (event.mode == 9) {
            views.refreshView.stopRefresh();
        }
        if (event.mode == 10) {
            // Mode 10 events are posted by ScreenLockReceiver on each battery change.
            views.batteryView.bindData(event);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the window and system UI flags on every focus change, whether focus is gained
        // or lost.
        setupWindow();
    }


    /**
     * Holds the layout's views, looked up once by id. Construct it only after setContentView, or
     * the lookups return null.
     */
    public static class ScreenLockViews {
        ScreenLockBackgroundLayout backgroundLayout;
        ScreenLockDrawerLayout drawerLayout;
        public ScreenLockItemTimeView timeView;
        public ScreenLockItemDateView dateView;
        ScreenLockItemMenuView menuView;
        ScreenLockBottomView bottomView;
        RelativeLayout slidingLayout;
        ScreenLockCoordinatorLayout coordinatorLayout;
        FrameLayout fragmentContainer;
        ScreenLockItemBatteryView batteryView;
        ScreenLockItemRefreshView refreshView;

        ScreenLockViews(FragmentActivity activity) {
            backgroundLayout = activity.findViewById(R.id.background_layout);
            drawerLayout = activity.findViewById(R.id.drawer_layout);
            timeView = activity.findViewById(R.id.item_time);
            dateView = activity.findViewById(R.id.item_date);
            menuView = activity.findViewById(R.id.item_menu);
            refreshView = activity.findViewById(R.id.item_refresh);
            batteryView = activity.findViewById(R.id.item_battery);
            slidingLayout = activity.findViewById(R.id.sliding_layout);
            coordinatorLayout = activity.findViewById(R.id.coordinator_layout);
            bottomView = activity.findViewById(R.id.bottom_view);
            fragmentContainer = activity.findViewById(R.id.fragment_container);
        }
    }
}
