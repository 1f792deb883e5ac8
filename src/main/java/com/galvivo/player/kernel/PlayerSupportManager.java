package com.galvivo.player.kernel;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Which player kernels this build supports, from the Application's "#"-separated list of kernel
 * codes (e.g. "3#4#"). Codes as CoreVideoPlayer, GSYPlayKernel and PlayerCoreSelectorDialog use
 * them: 1 TX, 2 Ali, 3 IJK, 4 EXO, 5 system.
 */
public class PlayerSupportManager {

    private static PlayerSupportManager instance;
    private final List<Integer> codes = new ArrayList<>();

    public static synchronized PlayerSupportManager getInstance() {
        if (instance == null) {
            instance = new PlayerSupportManager();
        }
        return instance;
    }

    public void init(String supportCodes) {
        codes.clear();
        if (TextUtils.isEmpty(supportCodes)) {
            return;
        }
        for (String code : supportCodes.split("#")) {
            try {
                if (!TextUtils.isEmpty(code.trim())) {
                    codes.add(Integer.parseInt(code.trim()));
                }
            } catch (NumberFormatException ignored) {
            }
        }
    }

    private boolean isEnable(int code) {
        return codes.contains(code);
    }

    public boolean isTXPlayerEnable() {
        return isEnable(1);
    }

    public boolean isAliPlayerEnable() {
        return isEnable(2);
    }

    public boolean isIJKPlayerEnable() {
        return isEnable(3);
    }

    public boolean isEXOPlayerEnable() {
        return isEnable(4);
    }

    public boolean isSYSPlayerEnable() {
        return isEnable(5);
    }

    /**
     * The first supported kernel; 0 (no kernel in the list) when none is.
     */
    public int getSupportPlayerKernelCode() {
        return codes.isEmpty() ? 0 : codes.get(0);
    }

    /**
     * The requested kernel when it is supported, else the first supported one.
     */
    public int getPlayerKernelCode(int playerCode) {
        return isEnable(playerCode) ? playerCode : getSupportPlayerKernelCode();
    }
}
