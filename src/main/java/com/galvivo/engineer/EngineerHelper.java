/*
 * Turns taps on one view into an entry point: five taps within two seconds set
 * EngineerConfig.enabled, save it and open EngineerActivity; attach replaces any click listener
 * the view already had.
 */
package com.galvivo.engineer;

import android.os.SystemClock;
import android.view.View;

/**
 * 工程模式入口：挂在设置页的版本号上，2 秒内连点 5 次开启工程模式（EngineerConfig.enabled，保存）
 * 并打开 EngineerActivity。
 */
public final class EngineerHelper {

    private static final int TAP_COUNT = 5;
    private static final long TAP_WINDOW_MS = 2000L;

    private EngineerHelper() {
    }

    public static void attach(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private final long[] taps = new long[TAP_COUNT];
            private int index;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                // taps is a ring of the last five tap times; after the increment, index % 5 points
                // at the slot written five taps ago, the oldest. Taps at 0, 400, 800, 1200 and
                // 1600 ms give first = 0 and a span of 1600 ≤ 2000, so the screen opens.
                taps[index % TAP_COUNT] = now;
                index++;
                long first = taps[index % TAP_COUNT];
                if (index >= TAP_COUNT && now - first <= TAP_WINDOW_MS) {
                    // Resetting to 0 means the next opening needs five fresh taps; the index >=
                    // TAP_COUNT check keeps old slots from counting.
                    index = 0;
                    EngineerConfig.getInstance().enabled = true;
                    EngineerConfig.getInstance().save();
                    EngineerActivity.start(v.getContext());
                }
            }
        });
    }
}
