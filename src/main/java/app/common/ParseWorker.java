/*
 * Shared state for a batch parse: a queue of videos handed out one at a time, and a list of
 * results, each guarded by its own lock. Every addResult call counts the latch down, including
 * calls with a null result. So a latch sized to the video list opens once every item has reported.
 */
package app.common;

import app.media.DownloadItem;
import com.galvivo.request.net.data.DramaVideosBean;
import thread.ThreadManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ParseWorker {

    private final LinkedList<DramaVideosBean> playlist = new LinkedList<>();
    private ArrayList<DownloadItem> results = new ArrayList<>();
    private CountDownLatch latch;

    public ParseWorker(List<DramaVideosBean> videoList, CountDownLatch latch) {
        playlist.addAll(videoList);
        this.latch = latch;
    }

    public void addResult(DownloadItem result) {
        if (result != null) {
            synchronized (results) {
                results.add(result);
            }
        }
        if (latch != null) {
            latch.countDown();
        }
    }

    public DramaVideosBean pollItem() {
        synchronized (playlist) {
            // remove on an empty LinkedList throws, so an empty queue yields null instead.
            DramaVideosBean item = !playlist.isEmpty() ? playlist.remove() : null;
            playlist.notifyAll();
            return item;
        }
    }

    public ArrayList<DownloadItem> getResults() {
        return results;
    }

    /**
     * Submits three StreamLoader tasks that all share this worker's queue and results.
     */
    public void startWorkers() {
        ThreadManager.getInstance().submit(new StreamLoader(this));
        ThreadManager.getInstance().submit(new StreamLoader(this));
        ThreadManager.getInstance().submit(new StreamLoader(this));
    }

}
