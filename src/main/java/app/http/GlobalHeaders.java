package app.http;

import java.util.HashMap;

public class GlobalHeaders {

    /**
     * The map is static and shared by every caller; a null map is recreated on the next put.
     */
    private static HashMap<String, String> headers=new HashMap<>();

    public static String getHeader(String key){
        if (headers == null) {
            return null;
        }
        return headers.get(key);
    }

    public static HashMap<String, String> getHeaders(){
        return headers;
    }

    public static void putHeader(String key, String value){
        if (headers == null) {
            headers = new HashMap<>();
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
