/*
 * Writes a string map into a StringBuilder as a flat JSON-style object.
 */
package util;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;

public class JsonUtils
{
    public static void appendMapAsJson(@NonNull StringBuilder stringBuilder, @NonNull HashMap<String, String> map)
    {
        stringBuilder.append("{");
        boolean first = true;
        String key;
        // Entries follow the map's iteration order, with a comma before every entry but the first.
        // For example, {a=1, b=null} can yield {"a":"1","b":null}, and an empty map gives {}.
        for(Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();)
        {
            key = iterator.next();
            if(!first)
                stringBuilder.append(",");
            String value = map.get(key);
            stringBuilder.append("\"");
            stringBuilder.append(key);
            stringBuilder.append("\":");
            if(value == null)
            {
                stringBuilder.append("null");
            } else
            {
                stringBuilder.append("\"");
                stringBuilder.append(value);
                stringBuilder.append("\"");
            }
            first = false;
        }

        stringBuilder.append("}");
    }
}
