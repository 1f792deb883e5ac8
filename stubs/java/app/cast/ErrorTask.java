// Stand-in for a Google Cast SDK runnable (play-services-cast, not served) that the client callback posts when a request fails: the members the in-tree code calls, plain bodies.
package app.cast;

final class ErrorTask implements Runnable {
    final CastClientCallback callback;
    final int statusCode;

    ErrorTask(CastClientCallback callback, int statusCode) {
        this.callback = callback;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
    }
}
