package com.galvivo.module.player.menus;

import androidx.fragment.app.FragmentManager;

import danmu.DanmuConfig;

/**
 * Danmu (bullet comment) settings: opacity, speed (both 0..10), font size (1..4) and the share of
 * the screen used (1..10 tenths). Values go to DanmuConfig, saved, and the danmu view picks them
 * up on its next refresh.
 */
public class DanmuSettingDialog extends SeekSettingDialogFragment {

    private static final String TAG = "DanmuSettingDialog";

    public static void show(FragmentManager fm) {
        showMenu(fm, new DanmuSettingDialog(), TAG);
    }

    @Override
    protected String getMenuTitle() {
        return "\u5f39\u5e55\u8bbe\u7f6e";
    }

    @Override
    protected Row[] createRows() {
        new DanmuConfig().loadSettings();
        return new Row[]{
                new Row("\u4e0d\u900f\u660e\u5ea6", 0, 10, 1, DanmuConfig.alpha),
                new Row("\u5f39\u5e55\u901f\u5ea6", 0, 10, 1, DanmuConfig.speed),
                new Row("\u5b57\u4f53\u5927\u5c0f", 1, 4, 1, DanmuConfig.fontSize),
                new Row("\u663e\u793a\u533a\u57df", 1, 10, 1, DanmuConfig.showArea)
        };
    }

    @Override
    protected String formatValue(int row, int value) {
        if (row == 3) {
            return value * 10 + "%";
        }
        return String.valueOf(value);
    }

    @Override
    protected void onValueChanged(int row, int value) {
        switch (row) {
            case 0:
                DanmuConfig.setAlpha(value, true);
                break;
            case 1:
                DanmuConfig.setSpeed(value, true);
                break;
            case 2:
                DanmuConfig.setFontSize(value);
                break;
            default:
                DanmuConfig.setShowArea(value);
                break;
        }
    }
}
