package com.galvivo.module.player.menus;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.FragmentManager;

import com.galvivo.views.PlayerSelectorDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.event.LoginEvent;

/**
 * Sleep timer: after the picked number of minutes a LoginEvent is posted, on which the player
 * pages close the app (PlayDetailActvity/RoomDetailActvity.onAutoCloseAppEvent). One timer for
 * the whole app; picking "off" cancels it.
 */
public class AutoCloseMenuListDialog extends MenuSelectorDialogFragment {

    private static final String TAG = "AutoCloseMenuListDialog";
    private static final int[] MINUTES = {0, 15, 30, 60, 90};

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            selectedMinutes = 0;
            EventBus.getDefault().post(new LoginEvent());
        }
    };
    private static int selectedMinutes;
    private static long closeAt;

    /**
     * @param tag      unused by the menu, kept for the callers' signature
     * @param position unused by the menu, kept for the callers' signature
     */
    public static void showMenu(FragmentManager fm, Object tag, int position) {
        showMenu(fm, new AutoCloseMenuListDialog(), TAG);
    }

    public static void setTimer(int minutes) {
        handler.removeCallbacks(closeTask);
        selectedMinutes = minutes;
        if (minutes > 0) {
            closeAt = SystemClock.uptimeMillis() + minutes * 60_000L;
            handler.postAtTime(closeTask, closeAt);
        }
    }

    /**
     * Minutes left until the app closes, 0 when no timer runs.
     */
    public static int getRemainingMinutes() {
        if (selectedMinutes <= 0) {
            return 0;
        }
        return (int) Math.max(0, (closeAt - SystemClock.uptimeMillis() + 59_999L) / 60_000L);
    }

    @Override
    protected String getMenuTitle() {
        return "\u5b9a\u65f6\u5173\u95ed";
    }

    @Override
    protected List<PlayerSelectorDialog.SelectorItem> createItems() {
        List<PlayerSelectorDialog.SelectorItem> items = new ArrayList<>();
        for (int minutes : MINUTES) {
            String label = minutes == 0 ? "\u4e0d\u5f00\u542f" : minutes + "\u5206\u949f";
            PlayerSelectorDialog.SelectorItem item = new PlayerSelectorDialog.SelectorItem(label, minutes);
            item.selected = minutes == selectedMinutes;
            items.add(item);
        }
        return items;
    }

    @Override
    protected void onItemSelected(PlayerSelectorDialog.SelectorItem item) {
        setTimer((Integer) item.tag);
    }
}
