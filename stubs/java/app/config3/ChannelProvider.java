// Stand-in for the CSJ ad SDK's app-download library (not served): the members the in-tree code calls, plain bodies.
package app.config3;

public class ChannelProvider {
    public static boolean isBackgroundInvokeSupported() { return false; }
    public static boolean isEnabled() { return false; }
    public static boolean isMiuiBuild() { return false; }
    public static boolean isMiuiRom() { return false; }
}
