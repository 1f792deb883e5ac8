/*
 * Holds a page and a page size; only the page size has a getter.
 */
package app.event;

public class PagingEvent {

    private int page;
    private int pageSize;

    public PagingEvent(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }
}
