/*
 * Wraps a HashMap from property name to its string value; getValue returns null for a name that
 * was never put, and putValue replaces any earlier value.
 */
package app.skin.cache;

import java.util.HashMap;

public class SkinValueMap {

    private HashMap<String, String> valueMap;

    public SkinValueMap() {
        valueMap = new HashMap<String, String>();
    }

    public String getValue(String name) {
        return valueMap.get(name);
    }

    public void putValue(String name, String value) {
        valueMap.put(name, value);
    }
}
