package app.api2;

import org.json.JSONObject;

/**
 * JSON 数据提供者接口
 */
public interface JsonProvider {
    /**
     * 获取 JSON 数据
     * @return JSONObject 对象
     */
    JSONObject toJson();
}
