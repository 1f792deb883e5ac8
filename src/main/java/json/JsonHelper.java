package json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * One shared Gson for the app. Parsing errors are thrown to the caller (Gson's
 * JsonSyntaxException); a null or empty string parses to null.
 */
public class JsonHelper {

    private static final Gson gson = new Gson();
    private static final Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();
    private static JsonHelper instance;

    protected JsonHelper() {
    }

    public static synchronized JsonHelper getInstance() {
        if (instance == null) {
            instance = new JsonHelper();
        }
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public <T> T fromJson(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return gson.fromJson(json, cls);
    }

    public <T> T fromJson(String json, Type type) {
        return fromJsonType(json, type);
    }

    public <T> T fromJsonType(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    public <T> T parse(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public <T> T parseObject(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    /**
     * Parses a JSON array into a list of cls.
     */
    public <T> List<T> fromJsonList(String json, Class<T> cls) {
        return fromJsonType(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public <T> List<T> parseList(String json, Class<T> cls) {
        return fromJsonList(json, cls);
    }

    /**
     * Indented JSON for display. A string holding JSON is re-indented, any other string is
     * returned as it is; other objects are serialized.
     */
    public String format(Object obj) {
        if (obj instanceof String) {
            try {
                JsonElement element = JsonParser.parseString((String) obj);
                if (element.isJsonObject() || element.isJsonArray()) {
                    return prettyGson.toJson(element);
                }
            } catch (Exception e) {
                // not JSON
            }
            return (String) obj;
        }
        return prettyGson.toJson(obj);
    }
}
