package com.tencent.vasdolly.helper;

import android.content.Context;

/**
 * STAND-IN for VasDolly's ChannelReaderUtil (com.tencent.vasdolly:helper), not served by any
 * registry reachable here. The real one reads the channel written into the APK's signing block;
 * this build writes none, so it reads none: null, and the app's default channel ("10000") applies.
 */
public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        return null;
    }
}
