package skininflater;

import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Skins the background of any view given a skin_* colour or drawable in the layout.
 */
public class ViewSkinInflater extends SkinInflater {

    @Override
    public void collectAttrs(@NonNull View view, @NonNull AttributeSet attrs, @NonNull List<SkinAttr> out) {
        addIfSkin(view, attrs, "background", SkinAttr.BACKGROUND, out);
    }
}
