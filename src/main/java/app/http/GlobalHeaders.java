package app.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalHeaders {

    /**
     * The map is static and shared by every caller, so it is a concurrent one: requests read it on
     * network threads while the app puts and removes headers. A null map is recreated on the next
     * put.
     */
    private static Map<String, String> headers=new ConcurrentHashMap<>();

    public static String getHeader(String key){
        if (headers == null) {
            return null;
        }
        return headers.get(key);
    }

    public static Map<String, String> getHeaders(){
        return headers;
    }

    public static void putHeader(String key, String value){
        if (headers == null) {
            headers = new ConcurrentHashMap<>();
        }
        headers.put(key, value);
    }

    public static void removeHeader(String key){
        if (headers == null) {
            return;
        }
        headers.remove(key);
    }
}
