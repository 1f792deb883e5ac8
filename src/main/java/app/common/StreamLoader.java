/*
 * Worker loop that takes videos from a shared queue one at a time, resolves each play URL and
 * returns results to the queue until pollItem returns null.
 */
package app.common;

import com.galvivo.request.net.data.DramaVideosBean;

import java.util.concurrent.CountDownLatch;

import org.reactivestreams.Subscription;

public class StreamLoader implements Runnable {
    private final ParseWorker queue;
    private app.media.DownloadItem pendingCallback;

    public StreamLoader(ParseWorker queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        try {
            while (true) {
                // Cleared each round so a failed parse adds null instead of the previous result.
                this.pendingCallback = null;
                // A fresh latch per item makes the thread wait for the asynchronous parse callback
                // before moving on.
                CountDownLatch latch = new CountDownLatch(1);
                DramaVideosBean item = this.queue.pollItem();
                if (item == null) {
                    break;
                }
                VideoParser.parseVideoPlayUrl(item.getSource(), item.getPath(), new SubscriptionCallback() {
                    @Override
                    public void onSubscribe(Subscription sub) {
                    }

                    @Override
                    public void onSuccess(app.media.DownloadItem ic) {
                        pendingCallback = ic;
                        pendingCallback.videoBean = item;
                        latch.countDown();
                    }

                    @Override
                    public void onFailed() {
                        latch.countDown();
                    }
                });
                // An interrupt here ends the loop silently via the outer catch.
                latch.await();
                this.queue.addResult(this.pendingCallback);
            }
        } catch (Exception e) {
        }
    }
}
