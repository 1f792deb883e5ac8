package skininflater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Hook into layout inflation of the skin engine. createView may return a skin-aware view for a
 * tag (null lets normal inflation handle it); collectAttrs records which attributes of an inflated
 * view point at skin resources, so the engine can set them again when the skin changes.
 */
public class SkinInflater {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public View createView(@NonNull Context context, String name, @NonNull AttributeSet attrs) {
        return null;
    }

    public void collectAttrs(@NonNull View view, @NonNull AttributeSet attrs, @NonNull List<SkinAttr> out) {
    }

    /** Adds the attribute when its value is a resource whose name starts with "skin_". */
    protected static void addIfSkin(View view, AttributeSet attrs, String attrName, int type, List<SkinAttr> out) {
        int resId = attrs.getAttributeResourceValue(ANDROID_NS, attrName, 0);
        if (resId == 0) {
            return;
        }
        try {
            String entry = view.getResources().getResourceEntryName(resId);
            if (entry != null && entry.startsWith("skin_")) {
                out.add(new SkinAttr(type, resId));
            }
        } catch (RuntimeException e) {
            // not a resource of this package
        }
    }
}
