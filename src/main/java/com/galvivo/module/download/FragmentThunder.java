package com.galvivo.module.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvivo.base.BaseFragment;

/**
 * Thunder/BT download page: the f11 tab, or a page of its own (start/launch) from the web page
 * and the thunder task dialog. Its content (task list, add link) belongs to the thunder download
 * feature and is not written yet, so the page is empty.
 */
public class FragmentThunder extends BaseFragment {

    /**
     * Opens the page in CommonFragmentActivity, with the extra CommonFragmentActivity.startFragment
     * sets; named by class name so the main tabs do not wait on the swipe screens.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.galvivo.base.CommonFragmentActivity");
        intent.putExtra("fragment_clazz_name", FragmentThunder.class.getName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        start(context);
    }
}
