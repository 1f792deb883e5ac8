// Stand-in for the Pangle SDK's security plugin (not served): the members the in-tree code calls, plain bodies.
package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.util.Map;

public class n0 {
    public interface pgla {
        Map<String, String> OooO00o(String tag, byte[] data);
        void OooO0O0(String tag);
        void OooO0OO(String tag);
    }

    public static m0 OooO0o0(String pgl) { return null; }
    public static boolean OooO0Oo(Context context, pblu request) { return false; }
    public static void OooO0OO(String pgl) {}
}
