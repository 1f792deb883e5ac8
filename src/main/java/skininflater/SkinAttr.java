/*
 * Holds one skinnable property of a view (a type code plus the resource id read from the layout)
 * and sets it again from the current skin. apply asks SkinLoader for a colour list or drawable for
 * that id. When the loader returns null, the view keeps its present value. When the view is not a
 * TextView or ImageView as the type needs, nothing changes.
 */
package skininflater;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import skinloader.SkinLoader;

/**
 * One skinnable attribute of an inflated view: which property, and the skin resource
 * (a resource named skin_*) it was given in the layout.
 */
public class SkinAttr {
    /**
     * Type codes that apply's switch dispatches on; any other value falls to default and does
     * nothing.
     */
    public static final int BACKGROUND = 1;
    public static final int TEXT_COLOR = 2;
    public static final int TEXT_COLOR_HINT = 3;
    public static final int IMAGE_SRC = 4;

    public final int type;
    /**
     * App resource id. SkinLoader turns it into an entry name to look up in the skin pack, and
     * falls back to the app's own resource.
     */
    public final int resId;

    public SkinAttr(int type, int resId) {
        this.type = type;
        this.resId = resId;
    }

    /** Sets the property from the current skin. */
    public void apply(View view, SkinLoader loader) {
        switch (type) {
            case BACKGROUND: {
                Drawable drawable = loader.getDrawable(view.getContext(), "", resId);
                if (drawable != null) {
                    view.setBackground(drawable);
                }
                break;
            }
            case TEXT_COLOR:
            // Both colour types share one lookup; type then picks text colour or hint colour, so a
            // skin entry can drive either.
            case TEXT_COLOR_HINT: {
                if (view instanceof TextView) {
                    ColorStateList colors = loader.getColorStateList(view.getContext(), resId);
                    if (colors != null) {
                        if (type == TEXT_COLOR) {
                            ((TextView) view).setTextColor(colors);
                        } else {
                            ((TextView) view).setHintTextColor(colors);
                        }
                    }
                }
                break;
            }
            case IMAGE_SRC: {
                if (view instanceof ImageView) {
                    Drawable drawable = loader.getDrawable(view.getContext(), "", resId);
                    if (drawable != null) {
                        ((ImageView) view).setImageDrawable(drawable);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
