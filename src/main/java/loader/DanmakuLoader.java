package loader;

import java.io.InputStream;

import app.danmaku.Releasable;
import master.flame.danmaku.danmaku.loader.IllegalDataException;

/**
 * Reads danmaku data into a data source that a parser (app.danmaku.DanmakuParser.setReleasable)
 * then takes. Made by loaderfactory.DanmakuLoaderFactory.
 */
public interface DanmakuLoader {
    void load(InputStream stream) throws IllegalDataException;

    /**
     * The source of the last load; null before any load.
     */
    Releasable<?> getDataSource();
}
