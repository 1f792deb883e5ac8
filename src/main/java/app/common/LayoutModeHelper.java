/*
 * Picks column counts and layout modes for lists and grids, switching to wider values when the pad
 * layout applies. isCompatPad2 is the single switch: it needs both the system config's compat-pad
 * flag and a device detected as a pad. getHomeColumns and getGridColumns also use fewer columns
 * when the new style is on. The singleton holds no state, so every answer is recomputed on each
 * call.
 */
package app.common;

import com.galvivo.request.net.data.ConfigSystemCommon;
import com.galvivo.request.utils.ConfigDefaults;

import app.device2.DeviceChecker;

public class LayoutModeHelper {
    private static LayoutModeHelper instance;

    public static LayoutModeHelper getInstance() {
        if (instance == null) {
            instance = new LayoutModeHelper();
        }
        return instance;
    }

    public static boolean isNightMode() {
        // 0x30 is the night-mode mask of uiMode and 32 its night-yes value, so this is true only
        // in dark mode.
        return (AppContext.getContext().getResources().getConfiguration().uiMode & 0x30) == 32;
    }

    public int mapLayoutMode(int mode) {
        if (!isCompatPad2())
            return mode;
        // On a pad, modes 2 and 3 become 4 and 5; every other mode passes through.
        if (mode == 2) return 4;
        if (mode == 3) return 5;
        return mode;
    }

    public int getHomeColumns() {
        if (ConfigDefaults.isNewStyle()) {
            return isCompatPad2() ? 3 : 2;
        }
        return isCompatPad2() ? 4 : 3;
    }

    public int getPosterColumns() {
        return isCompatPad2() ? 2 : 1;
    }

    public int getListColumns() {
        return isCompatPad2() ? 2 : 1;
    }

    public int getColumnsForKind(int kind) {
        // Kind 0 uses the home count; any other kind gets 2 on a pad and 1 otherwise.
        return (kind == 0) ? LayoutModeHelper.getInstance().getHomeColumns() : (isCompatPad2() ? 2 : 1);
    }

    public int getGridColumns() {
        if (ConfigDefaults.isNewStyle()) {
            return isCompatPad2() ? 4 : 2;
        }
        return isCompatPad2() ? 5 : 3;
    }

    public int getDetailColumns() {
        return isCompatPad2() ? 2 : 1;
    }

    public int getRankColumns() {
        return isCompatPad2() ? 2 : 1;
    }

    public int getTagColumns() {
        return isCompatPad2() ? 2 : 1;
    }

    public int getCardColumns() {
        return isCompatPad2() ? 4 : 2;
    }

    public int getFeedColumns() {
        return isCompatPad2() ? 5 : 3;
    }

    public boolean isCompatPad2() {
        return ConfigSystemCommon.getConfig().isCompatPad()
                && DeviceChecker.isPad(AppContext.getContext());
    }
}
