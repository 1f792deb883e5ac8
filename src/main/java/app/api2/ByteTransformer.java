package app.api2;

/**
 * 字节转换器接口
 */
public interface ByteTransformer {
    /**
     * 转换字节数组
     * @param data 原始数据
     * @return 转换后的数据
     */
    byte[] transform(byte[] data, int flags);
}
