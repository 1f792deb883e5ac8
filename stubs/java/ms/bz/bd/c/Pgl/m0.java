// Stand-in for the Pangle SDK's security plugin (not served): the members the in-tree code calls, plain bodies.
package ms.bz.bd.c.Pgl;

import java.util.Map;

public class m0 implements n0.pgla {
    @Override
    public Map<String, String> OooO00o(String tag, byte[] data) { return null; }
    @Override
    public void OooO0O0(String tag) {}
    @Override
    public void OooO0OO(String tag) {}
}
