// Stand-in for a Google Cast SDK runnable (play-services-cast, not served) that the client callback posts when the session ends: the members the in-tree code calls, plain bodies.
package app.cast;

final class SessionEndedTask implements Runnable {
    final CastClientCallback callback;
    final int statusCode;

    SessionEndedTask(CastClientCallback callback, int statusCode) {
        this.callback = callback;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
    }
}
