/*
 * Holds the fallback base addresses that BaseUrls returns when its own override is empty.
 */
package app.network;

public class DefaultUrls {

    public static String apiUrl;
    public static String imageUrl = "";
    public static String webUrl;
    public static String uploadUrl;
    public static String h5Url;
    public static String cdnUrl;
    // 一起看房间的 socket 地址（插件 watchTogether）
    public static String socketUrl;
    // 备用H5地址
    public static String fallbackUrl;
}
