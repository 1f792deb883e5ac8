/*
 * Runnable that passes its stored index to onStatusChanged on the owner's cast listener. The
 * listener is looked up when the task runs, not when it is built.
 */
package cast.client;

final class IndexedCallbackTask implements Runnable {
    final CastClientImpl owner;
    final int index;

    IndexedCallbackTask(ClientListener listener, CastClientImpl owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        CastClientImpl.getCastListener(owner).onStatusChanged(index);
    }
}
