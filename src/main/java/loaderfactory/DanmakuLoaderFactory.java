package loaderfactory;

import java.io.InputStream;

import app.danmaku.Releasable;
import app.io.StreamResource;
import loader.DanmakuLoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;

/**
 * Makes danmaku loaders by type. The only type is TYPE_STREAM: the stream is kept as it is, in a
 * StreamResource, for streamparser.DanmakuStreamParser to read.
 */
public class DanmakuLoaderFactory {
    public static final int TYPE_STREAM = 0;

    /**
     * Returns null for an unknown type.
     */
    public static DanmakuLoader create(int type) {
        if (type == TYPE_STREAM) {
            return new StreamLoader();
        }
        return null;
    }

    private static class StreamLoader implements DanmakuLoader {
        private StreamResource source;

        @Override
        public void load(InputStream stream) throws IllegalDataException {
            if (stream == null) {
                throw new IllegalDataException("input stream cannot be null");
            }
            source = new StreamResource(stream);
        }

        @Override
        public Releasable<?> getDataSource() {
            return source;
        }
    }
}
