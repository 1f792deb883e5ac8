package app.player;

import android.net.Uri;
import android.view.View;

/**
 * 可以在其上方播放小窗视频的列表条目：提供锚点视图和要播放的地址。
 */
public interface FloatPlayTarget {

    /**
     * 小窗播放器对齐的视图（一般是封面图）。
     */
    View getFloatAnchorView();

    /**
     * 要播放的视频地址；没有可播放的视频时为 null。
     */
    Uri getFloatPlayUri();
}
