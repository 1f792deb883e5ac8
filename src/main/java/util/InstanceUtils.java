package util;

import android.content.Context;

import java.lang.reflect.Constructor;

/**
 * Makes a view (pager title views) of a class known only at run time, through its
 * (Context) constructor.
 */
public class InstanceUtils {

    /**
     * A new instance made with the class's (Context) constructor; null when it has none or the
     * constructor throws.
     */
    public static <T> T newInstance(Class<T> clz, Context context) {
        if (clz == null) {
            return null;
        }
        try {
            Constructor<T> constructor = clz.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            return constructor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
