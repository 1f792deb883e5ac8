/*
 * Holds one skin source, found either as a file with a package name or as an open buffered stream,
 * along with its attributes map, scale, cached and enabled flags and skin name. Values are fixed
 * at construction and read back through getters, with no setters. Each constructor leaves the
 * other source unset: the package-name form leaves stream null and the stream form leaves
 * packageName null, so callers must check which one they hold.
 */
package app.skin.model;

import java.io.BufferedInputStream;
import java.io.File;
import java.util.Map;

public class SkinInfo {
    File skinFile;
    String packageName;
    Map<String, String> attributes;
    boolean cached;
    float scale;
    boolean enabled;
    String skinName;
    /**
     * Set only by the stream constructor; SkinInfo never opens or closes it.
     */
    BufferedInputStream stream;

    public SkinInfo(String pkgName, Map<String, String> attrs, boolean isCached,
                    float scale, boolean enabled, File file, String skinName){
        this.packageName = pkgName;
        this.attributes = attrs;
        this.cached = isCached;
        this.scale = scale;
        this.enabled = enabled;
        this.skinFile = file;
        this.skinName = skinName;
    }

    /**
     * Unlike the other constructor, this one does not set packageName, so getPackageName returns
     * null for skins built from a stream.
     */
    public SkinInfo(BufferedInputStream stream, Map<String, String> attrs, boolean isCached,
                    float scale, boolean enabled, File file, String skinName){
        this.attributes = attrs;
        this.cached = isCached;
        this.scale = scale;
        this.enabled = enabled;
        this.skinFile = file;
        this.skinName = skinName;
        this.stream = stream;
    }

    public File getSkinFile() {
        return skinFile;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public String getSkinName() {
        return skinName;
    }

    public float getScale() {
        return scale;
    }

    public BufferedInputStream getStream() {
        return stream;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCached() {
        return cached;
    }
}
