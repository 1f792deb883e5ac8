package app.event;

import com.galvivo.request.net.data.DramaBean;

public class DramaSelectEvent {

    private  DramaBean drama;
    private String keyword;

    /**
     * Carries the selected drama along with the keyword it was found under; both may be null.
     */
    public DramaSelectEvent(DramaBean drama, String keyword) {
        this.drama = drama;
        this.keyword = keyword;
    }

    /**
     * A drama picked without a search keyword (e.g. a room's new title).
     */
    public DramaSelectEvent(DramaBean drama) {
        this(drama, null);
    }

    public DramaBean getDrama() {
        return drama;
    }

    public String getKeyword() {
        return keyword;
    }
}
