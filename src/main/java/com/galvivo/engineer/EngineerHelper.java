package com.galvivo.engineer;

import android.os.SystemClock;
import android.view.View;

/**
 * 工程模式入口：挂在设置页的版本号上，2 秒内连点 5 次开启工程模式（EngineerConfig.enabled，保存后
 * EngineerEnterLayout 随之显示）并打开 EngineerActivity；点得不够快或不够次数则什么也不做。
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
                taps[index % TAP_COUNT] = now;
                index++;
                long first = taps[index % TAP_COUNT];
                if (index >= TAP_COUNT && now - first <= TAP_WINDOW_MS) {
                    index = 0;
                    EngineerConfig config = EngineerConfig.getInstance();
                    if (!config.enabled) {
                        // the addresses engineer mode puts in place start as the ones in use
                        config.loadDeviceInfo();
                        config.enabled = true;
                        config.save();
                    }
                    EngineerActivity.start(v.getContext());
                }
            }
        });
    }
}
