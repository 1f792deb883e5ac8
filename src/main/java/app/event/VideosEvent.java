/*
 * Pairs a DramaVideosBean with a position; the one-argument constructor delegates with position 0,
 * and position has a getter but no setter.
 */
package app.event;

import com.galvivo.request.net.data.DramaVideosBean;

public class VideosEvent {

    public DramaVideosBean videos;
    private int position;

    public int getPosition() {
        return position;
    }

    public VideosEvent(DramaVideosBean videos) {
        this(videos, 0);
    }

    public VideosEvent(DramaVideosBean videos, int position) {
        this.videos = videos;
        this.position = position;
    }

}
