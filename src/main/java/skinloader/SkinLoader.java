package skinloader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.common.AppContext;
import app.skin.color.ColorSkinHandler;
import app.skin.pack.SkinPackage;
import app.skin.parser.SkinPropParser;
import skin.drawable.SkinDrawableHandler;

/**
 * Loads a skin pack and answers skin values by resource id.
 * <p>
 * A skin pack is the zip downloaded to {@link #getSkinPath}: a JSON file (the theme config read by
 * {@link SkinPropParser}) and a res/ folder with the images it names. It is unpacked beside the
 * zip; the package's themeName is set to that folder, so image names resolve to
 * folder/res/name. A resource is looked up by its entry name (skin_module_property); without a
 * loaded pack, or when the pack has no value, the app's own resource is used.
 */
public class SkinLoader {
    private static final String TAG = "SkinLoader";
    public static final String DEFAULT_SKIN = "default";

    private final SkinDrawableHandler drawableHandler = new SkinDrawableHandler();
    private final ColorSkinHandler colorHandler = new ColorSkinHandler();
    private volatile SkinPackage skinPackage;
    private volatile String skinName = DEFAULT_SKIN;

    /** Where the pack of this skin name is (or will be) stored. */
    public static String getSkinPath(Context context, String skinName) {
        File dir = new File(context.getFilesDir(), "skins");
        return new File(dir, skinName + ".skin").getAbsolutePath();
    }

    public String getSkinName() {
        return skinName;
    }

    public boolean isDefault() {
        return skinPackage == null;
    }

    /**
     * Loads the named skin ("default" or a missing/broken pack: the app's own resources). Runs
     * file work; call off the main thread.
     *
     * @return true when a skin pack is in use afterwards
     */
    public boolean load(Context context, String name) {
        if (name == null || DEFAULT_SKIN.equals(name)) {
            skinPackage = null;
            skinName = DEFAULT_SKIN;
            return false;
        }
        try {
            File zip = new File(getSkinPath(context, name));
            File dir = new File(zip.getParentFile(), name);
            if (!dir.isDirectory() || dir.lastModified() < zip.lastModified()) {
                unzip(zip, dir);
            }
            File root = findConfigDir(dir);
            File config = root == null ? null : findJson(root);
            if (config == null) {
                Log.e(TAG, "no theme config in " + dir);
                skinPackage = null;
                skinName = DEFAULT_SKIN;
                return false;
            }
            SkinPackage pkg = SkinPropParser.parse(new JSONObject(readText(config)));
            pkg.setThemeName(root.getAbsolutePath());
            skinPackage = pkg;
            skinName = name;
            return true;
        } catch (Exception e) {
            Log.e(TAG, "load skin " + name + " failed", e);
            skinPackage = null;
            skinName = DEFAULT_SKIN;
            return false;
        }
    }

    public int getColor(Context context, int resId) {
        SkinPackage pkg = skinPackage;
        if (pkg != null) {
            String entry = entryName(context, resId);
            if (entry != null) {
                return drawableHandler.getColor(pkg, entry, resId);
            }
        }
        return AppContext.getColor2(resId);
    }

    public ColorStateList getColorStateList(Context context, int resId) {
        SkinPackage pkg = skinPackage;
        if (pkg != null) {
            String entry = entryName(context, resId);
            if (entry != null) {
                ColorStateList colors = colorHandler.resolveColor(context, pkg, entry, resId);
                if (colors != null) {
                    return colors;
                }
            }
        }
        try {
            return ContextCompat.getColorStateList(context, resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The skin's drawable, else the app's own; null when neither exists. */
    public Drawable getDrawable(Context context, String skinName, int resId) {
        SkinPackage pkg = skinPackage;
        if (pkg != null) {
            String entry = entryName(context, resId);
            if (entry != null) {
                Drawable drawable = null;
                try {
                    if ("color".equals(context.getResources().getResourceTypeName(resId))) {
                        drawable = drawableHandler.getColorDrawable(context, pkg, entry, resId);
                    } else {
                        drawable = drawableHandler.getDrawable(context, pkg, entry);
                    }
                } catch (RuntimeException e) {
                    Log.e(TAG, "skin drawable " + entry, e);
                }
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        try {
            return ContextCompat.getDrawable(context, resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The skin's text value of the resource (e.g. "open", "close", "light"), null without one. */
    public String getString(int resId) {
        SkinPackage pkg = skinPackage;
        if (pkg == null) {
            return null;
        }
        String entry = entryName(AppContext.getContext(), resId);
        if (entry == null) {
            return null;
        }
        return colorHandler.resolvePropValue(pkg, entry);
    }

    private static String entryName(Context context, int resId) {
        if (context == null || resId == 0) {
            return null;
        }
        try {
            return context.getResources().getResourceEntryName(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The folder holding the config: the unpacked folder, or its only sub-folder. */
    private static File findConfigDir(File dir) {
        if (findJson(dir) != null) {
            return dir;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory() && !"res".equals(child.getName()) && findJson(child) != null) {
                    return child;
                }
            }
        }
        return null;
    }

    private static File findJson(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase().endsWith(".json")) {
                return file;
            }
        }
        return null;
    }

    private static void unzip(File zip, File dir) throws IOException {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String base = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // Entries that would land outside the folder ("../") are skipped.
                if (!out.getCanonicalPath().startsWith(base)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
        dir.setLastModified(System.currentTimeMillis());
    }

    private static String readText(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
