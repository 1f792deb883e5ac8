/*
 * Supplies skin-aware views during layout inflation. createView maps the tag
 * com.galvivo.views.StatefulLayout to a SkinStatefulLayout and returns null for every other name.
 */
package app.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.galvivo.feature.skin.widget.SkinStatefulLayout;

import skininflater.SkinInflater;

public class SkinViewInflater extends SkinInflater {

    private View createViewFromName(Context context, @NonNull String name, @NonNull AttributeSet attrs) {
        View view = null;
        // Logs every requested tag name at error level.
        Log.e("MaxSkinViewInflater", "createViewFromFV name:" + name);
        // Any other name containing a dot returns null here, so only the StatefulLayout tag
        // reaches the check below.
        if (name.contains(".") && !name.equals("com.galvivo.views.StatefulLayout")) {
            return view;
        }
        // Names with no dot, such as a plain framework tag, also reach this point and come back
        // null.
        if (name.equals("com.galvivo.views.StatefulLayout")) {
            view = new SkinStatefulLayout(context, attrs);
        }
        return view;
    }

    @Override
    public View createView(@NonNull Context context, String name, @NonNull AttributeSet attrs) {
        return createViewFromName(context, name, attrs);
    }
}
