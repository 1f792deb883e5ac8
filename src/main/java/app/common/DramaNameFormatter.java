/*
 * Builds a display name from the drama name. When the drama's video list is non-empty it adds the
 * video's old title in parentheses, and when the video has a source it adds that in brackets, e.g.
 * "A (EP1) [X]".
 */
package app.common;

import android.text.TextUtils;

import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;

public class DramaNameFormatter {
    public static String formatName(DramaBean drama, DramaVideosBean video) {
        String name = drama.getName();
        if (drama.getVideos() != null) {
            if (drama.getVideos().size() >= 1) {
                name = name + " (" + video.getTitleOld() + ")";
            }

            if (!TextUtils.isEmpty(video.getSourceCn())) {
                name = name + " [" + video.getSourceCn() + "]";
            }
        }
        return name;
    }
}
