package common;

import android.text.TextUtils;

import com.galvivo.request.net.data.DramaVideosBean;

import java.util.List;

/**
 * Picks the episode a title starts with when no watch record chose one.
 */
public class EpisodePicker {

    /**
     * The first episode with a play path (not empty and not the bare "http://" placeholder the
     * detail page puts in empty paths); the first episode when none has one; null for no episodes.
     */
    public static DramaVideosBean pickPlayableVideo(List<DramaVideosBean> videos) {
        if (videos == null || videos.isEmpty()) {
            return null;
        }
        for (DramaVideosBean video : videos) {
            if (video != null && isPlayable(video.getPath())) {
                return video;
            }
        }
        return videos.get(0);
    }

    private static boolean isPlayable(String path) {
        return !TextUtils.isEmpty(path) && !"http://".equals(path.trim()) && !"https://".equals(path.trim());
    }
}
