// Stand-in for a Google Cast SDK runnable (play-services-cast, not served) that the client callback posts on a status change: the members the in-tree code calls; it hands the status to the client's cast listener.
package app.cast;

final class StatusTask implements Runnable {
    final CastClientCallback callback;
    final int statusCode;

    StatusTask(CastClientCallback callback, int statusCode) {
        this.callback = callback;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
        CastClientImpl.getCastListener(callback.client).onStatusChanged(statusCode);
    }
}
