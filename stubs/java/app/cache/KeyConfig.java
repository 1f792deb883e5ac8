/* Stand-in for the cache library's disk cache (not served): one serialized file per id in the app's cache folder. */
package app.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import app.cache.entry.CacheEntry;

class KeyConfig implements Cache2 {
    private final File dir;

    KeyConfig(Context context) {
        dir = new File(context.getCacheDir(), "cache2");
    }

    private File file(String enId) {
        return new File(dir, Integer.toHexString(enId.hashCode()));
    }

    @Override
    public void put(String enId, CacheEntry entry) {
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(enId)))) {
            out.writeObject(entry);
        } catch (Exception ignored) {
        }
    }

    @Override
    public CacheEntry get(String enId) {
        File f = file(enId);
        if (!f.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return (CacheEntry) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void release() {
    }
}
