/*
 * Event holding a count in a public mutable field and a total readable only through getTotal.
 */
package app.event;

/**
 * 数量事件
 */
public class CountEvent {

    public int count;
    private int total;


    public CountEvent(int count, int total) {
        this.count = count;
        this.total = total;
    }

    public int getTotal() {
        return total;
    }
}
