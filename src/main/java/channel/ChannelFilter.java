package channel;

/**
 * The install channel the Application settles on at start ("10000" when the package carries
 * none).
 */
public class ChannelFilter {

    private static String channel;

    public static void setChannel(String channel) {
        ChannelFilter.channel = channel;
    }
}
