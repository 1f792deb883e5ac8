// Stand-in for the Google data-transport API's schedule callback (datatransport, not on the class path): the member the in-tree code implements.
package api;

public interface ScheduleCallback {
    void onSchedule(Exception error);
}
