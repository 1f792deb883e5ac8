/*
 * Records a text view's text and hint colours, and an image view's image source, when the layout
 * gives them skin_ resources, so SkinAttr.apply can set them again later.
 */
package skinwidget;

import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import skininflater.SkinAttr;
import skininflater.SkinInflater;

/**
 * Skins widget attributes: text and hint colours of text views, the image of image views.
 */
public class WidgetSkinInflater extends SkinInflater {

    @Override
    public void collectAttrs(@NonNull View view, @NonNull AttributeSet attrs, @NonNull List<SkinAttr> out) {
        // Any other view type records nothing here.
        if (view instanceof TextView) {
            addIfSkin(view, attrs, "textColor", SkinAttr.TEXT_COLOR, out);
            addIfSkin(view, attrs, "textColorHint", SkinAttr.TEXT_COLOR_HINT, out);
        } else if (view instanceof ImageView) {
            addIfSkin(view, attrs, "src", SkinAttr.IMAGE_SRC, out);
        }
    }
}
