/*
 * Starts the fragment host activity so that it returns a result. The arguments are copied into the
 * intent extras, with an empty bundle used when null is passed, and the fragment class name goes
 * under "fragment_clazz_name". requestCode is passed to ActivityLauncher so the caller can match
 * the result to this launch.
 */
package com.galvivo.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galvivo.base.CommonFragmentActivity;

import launcher.ActivityLauncher;

public class BirdCommentDialog extends CommonFragmentActivity {

    public static <T extends Fragment> void start(Context context, Class<T> clazz, Bundle bundle,
                                                  int requestCode) {
        Bundle argBundle = bundle == null ? new Bundle() : bundle;
        Intent intent = new Intent(context, BirdCommentDialog.class);
        intent.putExtras(argBundle);
        intent.putExtra("fragment_clazz_name", clazz.getName());
        ActivityLauncher.startActivityForResult(context, intent, requestCode);
    }
}
