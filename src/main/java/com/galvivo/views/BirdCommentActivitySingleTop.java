/*
 * Starts the fragment host activity for a given fragment class. startFragment delegates with an
 * empty bundle. startFragmentWithArgs copies the arguments into the intent extras, using an empty
 * bundle when null is passed, and records the class name under "fragment_clazz_name".
 */
package com.galvivo.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galvivo.base.CommonFragmentActivity;

import launcher.ActivityLauncher;

public class BirdCommentActivitySingleTop extends CommonFragmentActivity {

    public static <T extends Fragment> void startFragment(Context context, Class<T> clazz) {
        Bundle bundle = new Bundle();
        startFragmentWithArgs(context, clazz, bundle);
    }

    public static <T extends Fragment> void startFragmentWithArgs(Context context, Class<T> clazz,
                                                                  Bundle bundle) {
        Bundle argBundle = bundle == null ? new Bundle() : bundle;
        Intent intent = new Intent(context, BirdCommentActivitySingleTop.class);
        intent.putExtras(argBundle);
        // The class name is written after the bundle is copied, so it replaces any entry in the
        // bundle that uses the same key.
        intent.putExtra("fragment_clazz_name", clazz.getName());
        ActivityLauncher.startActivity(context, intent);
    }
}
