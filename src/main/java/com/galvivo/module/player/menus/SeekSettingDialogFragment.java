/*
 * Builds the slider panel entirely in code: an untitled Dialog holding a vertical layout with the
 * title and, for each Row from createRows, a label line and a full-width SeekBar, the window
 * placed at the bottom across the screen. A SeekBar's progress counts steps above the row's min;
 * the listener maps it back to a value, refreshes the label through formatValue and hands the
 * value to onValueChanged at once, so every user move takes effect with no confirm step. Rows are
 * identified to subclasses by their position in the createRows array.
 */
package com.galvivo.module.player.menus;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the player's setting menus made of slider rows (danmu settings, skip head/tail): a
 * bottom panel with a title and one "label  value" line plus a SeekBar per row. A row's value is
 * handed to the subclass as the user moves the slider.
 */
public abstract class SeekSettingDialogFragment extends DialogFragment {

    /**
     * One slider: values min..max (inclusive) in steps of step.
     */
    protected static class Row {
        final String label;
        final int min;
        final int max;
        final int step;
        final int value;

        protected Row(String label, int min, int max, int step, int value) {
            this.label = label;
            this.min = min;
            this.max = max;
            this.step = step;
            // The starting value is clamped into min..max; for example min 0, max 300 and a stored
            // 400 start at 300.
            this.value = Math.max(min, Math.min(max, value));
        }
    }

    protected abstract String getMenuTitle();

    protected abstract Row[] createRows();

    protected abstract void onValueChanged(int row, int value);

    /**
     * Text shown for a value, the number by default.
     */
    protected String formatValue(int row, int value) {
        return String.valueOf(value);
    }

    /**
     * Converts density-independent pixels to pixels for the current screen.
     */
    private int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // ARGB colour: a dark grey with a high alpha, so the video shows faintly through.
        root.setBackgroundColor(0xEE222222);
        int pad = dp(context, 16);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText(getMenuTitle());
        title.setTextColor(Color.WHITE);
        title.setTextSize(16);
        root.addView(title);

        Row[] rows = createRows();
        for (int i = 0; i < rows.length; i++) {
            final int index = i;
            final Row row = rows[i];
            final TextView label = new TextView(context);
            label.setTextColor(Color.LTGRAY);
            label.setPadding(0, dp(context, 12), 0, 0);
            // The label shows the clamped start value, formatted by the subclass for this row
            // index.
            label.setText(row.label + "  " + formatValue(i, row.value));
            root.addView(label);

            SeekBar seekBar = new SeekBar(context);
            // The bar counts whole steps: 0..300 in steps of 5 gives 60. Integer division drops a
            // partial step, so 1..10 in steps of 4 gives 2, values 1, 5 and 9, and 10 is never
            // reached.
            seekBar.setMax((row.max - row.min) / row.step);
            // Rounds down to a step: min 0, step 5 and value 42 give progress 8, which the first
            // user move reads as 40.
            seekBar.setProgress((row.value - row.min) / row.step);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // Only user drags pass; programmatic progress changes neither relabel nor
                    // report a value.
                    if (!fromUser) {
                        return;
                    }
                    // Back from steps to a value: min 0, step 5 and progress 8 give 40.
                    int value = row.min + progress * row.step;
                    label.setText(row.label + "  " + formatValue(index, value));
                    onValueChanged(index, value);
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
            root.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * Showing after the host saved its state would throw IllegalStateException, so the menu is
     * silently skipped then.
     */
    protected static void showMenu(FragmentManager fm, DialogFragment menu, String tag) {
        if (fm == null || fm.isStateSaved()) {
            return;
        }
        menu.show(fm, tag);
    }
}
