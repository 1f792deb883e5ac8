// Stand-in for the CSJ ad SDK's app-download library (not served): the members the in-tree code calls, plain bodies.
package app.callback3;

/** the app's listener of the download library's install events */
public interface DownloadEventListener {
    void onSegmentProgress(int downloadId, int type, String packageName, int status, Object extra);
    void onProgressInfo(int downloadId, int type, String name, String packageName, String extra);
    boolean isNotificationEnabled();
    boolean interceptInstall(int downloadId, boolean userInteraction);
}
