package app.skin.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colour strings of a skin package ("#RRGGBB" / "#AARRGGBB") to colours and colour lists.
 */
public class SkinColorUtils {

    /** The parsed colour, or defColor when the text is empty or not a colour. */
    public static int parseColor(String colorStr, int defColor) {
        if (TextUtils.isEmpty(colorStr)) {
            return defColor;
        }
        try {
            return Color.parseColor(colorStr.trim());
        } catch (IllegalArgumentException e) {
            return defColor;
        }
    }

    public static ColorStateList toColorStateList(String colorStr, int defColor) {
        return ColorStateList.valueOf(parseColor(colorStr, defColor));
    }

    /** selectedColor when selected, pressed or checked; normalColor otherwise. */
    public static ColorStateList createSelector(int normalColor, int selectedColor) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        int[] colors = new int[]{selectedColor, selectedColor, selectedColor, normalColor};
        return new ColorStateList(states, colors);
    }
}
