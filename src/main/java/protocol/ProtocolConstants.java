/*
 * Port numbers held as mutable statics, so any code can change them.
 */
package protocol;

public class ProtocolConstants {
    public static int port = 8777;
    public static short fallbackPort = 7010;
    public static short backupPort = 7020;
}
