/* Stand-in for the Pangle security SDK's dispatcher (not served): the handler type its checks extend. */
package app.security.Pgl;

class Dispatcher {
    abstract static class Handler {
        protected abstract Object isDebuggable(long j, String str, Object obj) throws Throwable;
    }
}
