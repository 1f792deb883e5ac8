package app.api2;

import java.util.Map;

/**
 * ParamsProcessor
 * 参数处理器接口
 */
public interface ParamsProcessor {
    /**
     * 处理参数
     * @param originalParams 原始参数
     * @return 处理后的参数
     */
    Map<String, Object> transformParams(Map<String, Object> originalParams);
}
