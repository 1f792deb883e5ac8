/*
 * Shows a bottom menu of fixed play speeds with the saved speed marked. A pick is first saved in
 * PlayerSettings and then posted, so the next menu marks it even before a receiver handles the
 * event.
 */
package com.galvivo.module.player.menus;

import androidx.fragment.app.FragmentManager;

import com.galvivo.views.PlayerSelectorDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.event.ScoreEvent;
import settings.PlayerSettings;

/**
 * Play speed menu. The pick is saved in PlayerSettings and posted as a ScoreEvent(speed), which
 * the player pages apply.
 */
public class PlaySpeedMenuDialog extends MenuSelectorDialogFragment {

    private static final String TAG = "PlaySpeedMenuDialog";
    private static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f, 3.0f};

    public static void show(FragmentManager fm) {
        showMenu(fm, new PlaySpeedMenuDialog(), TAG);
    }

    /**
     * Same menu, opened from the stand-alone (horizontal) player.
     */
    public static void showMenu(FragmentManager fm) {
        show(fm);
    }

    @Override
    protected String getMenuTitle() {
        return "\u500d\u901f\u64ad\u653e";
    }

    @Override
    protected List<PlayerSelectorDialog.SelectorItem> createItems() {
        float current = PlayerSettings.getInstance().getPlaySpeed();
        List<PlayerSelectorDialog.SelectorItem> items = new ArrayList<>();
        for (float speed : SPEEDS) {
            // The label comes from float-to-string, so 1.0f reads "1.0X" and 0.75f reads "0.75X";
            // the boxed Float is the tag.
            PlayerSelectorDialog.SelectorItem item = new PlayerSelectorDialog.SelectorItem(speed + "X", speed);
            // Float compare with a tolerance: a saved 0.999 still marks 1.0X, while a saved speed
            // outside SPEEDS, such as 1.1, marks nothing.
            item.selected = Math.abs(current - speed) < 0.01f;
            items.add(item);
        }
        return items;
    }

    @Override
    protected void onItemSelected(PlayerSelectorDialog.SelectorItem item) {
        // Unboxes the Float tag set in createItems.
        float speed = (Float) item.tag;
        PlayerSettings.getInstance().setPlaySpeed(speed);
        EventBus.getDefault().post(new ScoreEvent(speed));
    }
}
