/*
 * Network and path helpers: finds the first non-loopback local address of the wanted IP family,
 * strips a path down to its bare file name, and turns a loopback or bare-path URL into an http URL
 * on this device's IPv4 address and port 8192.
 */
package app.url;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetUtils {
	/**
	 * Walks every interface and address in enumeration order and returns the first match; an
	 * exception or no match yields an empty string.
	 */
	public static String getLocalIp(boolean ipv4) {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String hostAddress = inetAddress.getHostAddress().toUpperCase();
						final boolean isIpv4 = inetAddress instanceof Inet4Address;
						if (ipv4) {
							if (isIpv4) {
								return hostAddress;
							}
						} else {
							// The text is upper-cased first, so an IPv6 address like fe80::1%wlan0
							// reaches here as FE80::1%WLAN0 and is cut to FE80::1.
							if (!isIpv4) {
								// 去掉地址后面的%以及网卡编号
								int index = hostAddress.indexOf('%');
								return index < 0 ? hostAddress : hostAddress.substring(0, index);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// ignore
		}
		return "";
	}

	public static boolean isNull(Object obj) {
		return obj == null;
	}
	/**
	 * For example, /a/b/song.mp3 gives song, and a name without a dot stays whole; a null or empty
	 * path gives null.
	 */
	public static String getFileNameWithoutExtension(String path) {
		String fileName = null;
		if(path != null && path.length() >0){
			fileName = path.substring(path.lastIndexOf("/")+1);
			int dot = fileName.lastIndexOf(".");
			if (dot >= 0) {
				fileName = fileName.substring(0,dot);
			}
		}
		return fileName;
	}
	public static String toProxyUrl(String url) {
		if(url.contains("127.0.0.1")){
			url = url.replace("127.0.0.1",getLocalIp(true));
		}
		if(!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
			url = "http://" + getLocalIp(true) + ":8192" + url;
		}
		return url;
	}

}
