package app.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.galvivo.feature.skin.widget.SkinStatefulLayout;

import skininflater.SkinInflater;

/**
 * Maps layout tag names to skin-aware views. A null result lets normal inflation handle the tag.
 */
public class SkinViewInflater extends SkinInflater {

    private View createViewFromName(Context context, @NonNull String name, @NonNull AttributeSet attrs) {
        View view = null;
        // Logs every inflated tag at error level.
        Log.e("MaxSkinViewInflater", "createViewFromFV name:" + name);
        // Any name containing a dot returns null here. Because of that, the StatefulLayout check
        // below never matches.
        if (name.contains(".")) {
            return view;
        }
        if (name.equals("com.galvivo.views.StatefulLayout")) {
            view = new SkinStatefulLayout(context);
        }
        return view;
    }

    @Override
    public View createView(@NonNull Context context, String name, @NonNull AttributeSet attrs) {
        return createViewFromName(context, name, attrs);
    }
}
