// Stand-in for the Pangle SDK's security plugin (not served): the members the in-tree code calls, plain bodies.
package ms.bz.bd.c.Pgl;

public class pblu {
    public static class pgla<T extends pgla<T>> extends pblu {
        public pgla(String pgl, String profileId, String pluginId, int location) {}
        protected pblu.pgla OooO0O0() { return this; }
        protected void OooO0OO(String key, String value) {}
        protected void OooO0o0(int timeout) {}
        protected void OooO0o(String url) {}
        protected void OooO0oO(String tag) {}
    }
}
