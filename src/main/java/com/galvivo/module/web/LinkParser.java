/*
 * Finds links worth keeping in text and labels them for display. extractLinks matches either a
 * regex built from schemes and stop characters or a Base64 one from the web settings, and
 * findHrefLinks matches double-quoted href values. Both go through matchLinks, which trims each
 * match, keeps only what checkLink accepts and cuts magnet links at their first '&'. getFileType
 * maps a link to a short label, and getTagColor maps text to one of eight colour values.
 */
package com.galvivo.module.web;

import android.text.TextUtils;
import android.util.Base64;

import com.galvivo.request.net.data.ConfigBtwebSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.galvivo.request.utils.SecurityKeyUtils;

import app.filter.AppInfoUtils;

public class LinkParser {
    private static int[] tagColors = {
            -30410,
            -35584,
            -7667573,
            -5251806,
            -1048490,
            -5185306,
            -10496,
            -47872,
    };

    public static int checkLink(String url) {
        if (url != null && url != "") {
            String[] prefixes = "http://|https://|ftp://|magnet:|thunder://|ed2k://".split("\\|");
            boolean matched = false;

            int i;
            for(i = 0; i < prefixes.length; ++i) {
                matched = url.toLowerCase().startsWith(prefixes[i]);
                if (matched) {
                    break;
                }
            }

            if (!matched) {
                return -1;
            } else if (url.startsWith("magnet")) {
                return 0;
            } else if (url.startsWith("thunder")) {
                return 0;
            } else if (url.startsWith("ed2k")) {
                return 0;
            } else {
                String[] extensions = "mp4|mp3|rmvb|m3u8|torrent|avi|3gp|flv|mkv|swf|m4g|rm|wmv|mov".split("\\|");

                for(i = 0; i < extensions.length; ++i) {
                    if (url.toLowerCase().endsWith("." + extensions[i])) {
                        return 0;
                    }
                }

                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Each alternative is the stop-character class, then a scheme, then a lazy capture up to the
     * first stop character, then a lookahead on that class; the alternatives are joined by '|'. So
     * group 0 starts with the stop character and ends with the link. A link with no stop character
     * before or after it, such as one at the very start or end of the text, is not found.
     */
    public static String buildLinkRegex() {
        String stopChars = buildStopCharClass();
        String capture = buildCaptureRegex();
        StringBuilder builder = new StringBuilder();
        String[] prefixes = "http://|https://|ftp://|magnet:|thunder://|ed2k://".split("\\|");

        for(int i = 0; i < prefixes.length; ++i) {
            String prefix = prefixes[i];
            builder.append(stopChars + prefix + capture + "(?=" + stopChars + ")");
            if (i != prefixes.length - 1) {
                builder.append("|");
            }
        }

        System.out.printf(builder.toString());
        return builder.toString();
    }

    /**
     * Group 1 is the quoted value itself, so nothing is trimmed.
     */
    public static List<String> findHrefLinks(String html) {
        return matchLinks(html, "href=\"([^\"]*)\"", 1, 0, 0);
    }

    public static List<String> extractLinks(String html) {
        String superRegex = readSuperRegex();
        // A configured regex replaces the built one. It must still produce one stop character at
        // each end of group 0, because trimStart and trimEnd are then 1. The built regex only
        // looks ahead for its trailing stop character, so its trimEnd is 0.
        return matchLinks(html, TextUtils.isEmpty(superRegex) ? buildLinkRegex() : superRegex, 0, 1, TextUtils.isEmpty(superRegex) ? 0 : 1);
    }

    /**
     * One negated class of the stop characters (the later '^' are literal, so '^' is excluded
     * too). '&' is allowed, so a magnet link with parameters matches whole and matchLinks keeps
     * the part before its first '&'.
     */
    private static String buildCaptureRegex() {
        StringBuilder builder = new StringBuilder();
        builder.append("([");
        String[] stopChars = " |\"|<|>|\n|;|$".split("\\|");

        for(int i = 0; i < stopChars.length; ++i) {
            builder.append("^");
            builder.append(stopChars[i]);
        }

        builder.append("]*?)");
        return builder.toString();
    }

    public static String getFileType(String url) {
        url = new String(url).toLowerCase();
        if (url.endsWith("mp4")) {
            return "MP4";
        } else if (url.endsWith("mp3")) {
            return "MP3";
        } else if (url.endsWith("rmvb")) {
            return "RMB";
        } else if (AppInfoUtils.isM3u8(url)) {
            return "M3U";
        } else if (url.endsWith("torrent")) {
            return "BT";
        } else if (url.endsWith("avi")) {
            return "AVI";
        } else if (url.endsWith("3gp")) {
            return "3GP";
        } else if (url.endsWith("flv")) {
            return "FLV";
        } else if (url.endsWith("ts")) {
            return "TS";
        } else if (url.endsWith("mkv")) {
            return "MKV";
        } else if (url.endsWith("swf")) {
            return "SWF";
        } else if (url.endsWith("rm")) {
            return "RM";
        } else if (url.endsWith("wmv")) {
            return "WMV";
        } else if (url.endsWith("mov")) {
            return "MOV";
        } else if (url.startsWith("thunder")) {
            return "TD";
        } else if (url.startsWith("magnet")) {
            return "MG";
        } else if (url.startsWith("ed2k")) {
            return "ED";
        } else {
            return url.startsWith("ftp") ? "FTP" : "-";
        }
    }

    /**
     * Null or empty text gets the first colour. Otherwise the first byte of the encoded text,
     * modulo 8, picks the entry, so a first byte of 75 gives index 3.
     */
    public static int getTagColor(String text) {
        if (TextUtils.isEmpty(text)) {
            return tagColors[0];
        } else {
            byte first = SecurityKeyUtils.encode(text).getBytes()[0];
            return tagColors[first % tagColors.length];
        }
    }

    /**
     * Only the first list entry is used. It is Base64-decoded with default flags and read with the
     * platform charset. Null means there is no usable entry, and extractLinks then builds its own
     * regex.
     */
    private static String readSuperRegex() {
        ConfigBtwebSetting setting = ConfigBtwebSetting.read();
        if (setting != null && setting.getSuperRegex() != null && setting.getSuperRegex().size() > 0 && !TextUtils.isEmpty(setting.getSuperRegex().get(0))) {
            String regex = new String(Base64.decode(setting.getSuperRegex().get(0), 0));
            return regex;
        } else {
            return null;
        }
    }

    /**
     * The stop characters are space, double quote, '<', '>', newline, ';' and '$', all literal
     * inside the brackets.
     */
    private static String buildStopCharClass() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        String[] stopChars = " |\"|<|>|\n|;|$".split("\\|");

        for(int i = 0; i < stopChars.length; ++i) {
            builder.append(stopChars[i]);
        }

        builder.append("]");
        return builder.toString();
    }

    /**
     * Any exception ends the scan and returns the links found so far, so the result is never null.
     * Causes include an invalid configured regex, a missing group, a match shorter than the two
     * trims, or null text.
     */
    public static List<String> matchLinks(String text, String regex, int group, int trimStart, int trimEnd) {
        List<String> links = new ArrayList<>();
        try {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                String link = matcher.group(group);
                link = link.substring(trimStart, link.length() - trimEnd);
                if (checkLink(link) < 0) {
                    continue;
                }

                // keep only the magnet part before the first extra parameter
                if (link.startsWith("magnet")) {
                    // Example: the built regex's group 0 " magnet:?xt=abc&dn=x", trimmed by one
                    // character at the front, is kept as "magnet:?xt=abc".
                    String[] parts = link.split("&");
                    if (link.length() > 0) {
                        link = parts[0];
                    }
                }
                links.add(link);
            }
        } catch (Exception e) {

        }

        return links;
    }

}
