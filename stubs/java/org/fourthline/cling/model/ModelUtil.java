package org.fourthline.cling.model;

/**
 * STAND-IN for Cling's ModelUtil: UPnP's H+:MM:SS time values.
 */
public class ModelUtil {

    /** 90 gives "00:01:30". */
    public static String toTimeString(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        return (hours < 10 ? "0" : "") + hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":" + (secs < 10 ? "0" : "") + secs;
    }

    /** "0:01:30.500" gives 90; a fraction is dropped; text that is no time gives 0. */
    public static long fromTimeString(String s) {
        String[] p = s == null ? new String[0] : s.trim().split(":");
        if (p.length != 3) return 0;
        try {
            return Long.parseLong(p[0]) * 3600 + Long.parseLong(p[1]) * 60 + (long) Double.parseDouble(p[2]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
