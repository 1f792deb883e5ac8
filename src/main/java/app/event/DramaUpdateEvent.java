/*
 * Event carrying a list position; tag and drama stay null until assigned directly.
 */
package app.event;

import com.galvivo.request.net.data.DramaBean;

public class DramaUpdateEvent {

    public DramaUpdateEvent(int position) {
        this.position = position;
    }

    public String tag;
    public int position;
    public DramaBean drama;
}
