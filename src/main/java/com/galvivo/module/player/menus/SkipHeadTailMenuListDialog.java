package com.galvivo.module.player.menus;

import androidx.fragment.app.FragmentManager;

import settings.PlayerSettings;

/**
 * Skip head/tail menu: seconds to skip at the start and at the end of each episode of the title
 * now playing (PlayerSettings, per title; the pages read them on play and on progress).
 */
public class SkipHeadTailMenuListDialog extends SeekSettingDialogFragment {

    private static final String TAG = "SkipHeadTailMenuListDialog";
    private static final int MAX_SECONDS = 300;

    public static void show(FragmentManager fm) {
        showMenu(fm, new SkipHeadTailMenuListDialog(), TAG);
    }

    /**
     * Same menu, opened from the stand-alone (horizontal) player.
     */
    public static void showMenu(FragmentManager fm) {
        show(fm);
    }

    @Override
    protected String getMenuTitle() {
        return "\u8df3\u8fc7\u7247\u5934\u7247\u5c3e";
    }

    @Override
    protected Row[] createRows() {
        PlayerSettings settings = PlayerSettings.getInstance();
        return new Row[]{
                new Row("\u7247\u5934", 0, MAX_SECONDS, 5, settings.getHeadSkipSeconds()),
                new Row("\u7247\u5c3e", 0, MAX_SECONDS, 5, settings.getTailSkipSeconds())
        };
    }

    @Override
    protected String formatValue(int row, int value) {
        return value == 0 ? "\u4e0d\u8df3\u8fc7" : value + "\u79d2";
    }

    @Override
    protected void onValueChanged(int row, int value) {
        if (row == 0) {
            PlayerSettings.getInstance().setHeadSkipSeconds(value);
        } else {
            PlayerSettings.getInstance().setTailSkipSeconds(value);
        }
    }
}
