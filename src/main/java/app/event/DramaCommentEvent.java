/*
 * Reports a comment outcome as a success flag; the one-argument constructor leaves comment null,
 * and the two-argument one sets both.
 */
package app.event;

import com.galvivo.request.net.data.DramaCommentBean;

public class DramaCommentEvent {

    public boolean success;
    public DramaCommentBean comment;

    public DramaCommentEvent(boolean success) {
        this.success = success;
    }

    public DramaCommentEvent(boolean success, DramaCommentBean comment) {
        this.success = success;
        this.comment = comment;
    }
}
