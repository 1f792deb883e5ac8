/* Stand-in for the crash SDK's log record (not served): a named entry with its time. */
package model;

public class LogEntry {
    public String name;
    public long time = System.currentTimeMillis();

    public LogEntry(String name) {
        this.name = name;
    }
}
