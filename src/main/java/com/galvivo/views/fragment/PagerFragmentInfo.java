/*
 * Describes one pager page by its fragment class and PagerTag, and builds that fragment on demand.
 */
package com.galvivo.views.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class PagerFragmentInfo {
    public PagerTag pagerTag;
    public Class fragmentClass;
    public final String tagKey = "page_tag";

    public PagerFragmentInfo(Class fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public Fragment createFragment() {
        try {
            // Needs an accessible no-argument constructor; on an access or instantiation failure
            // the stack trace is printed and null is returned.
            Fragment fragment = (Fragment) this.fragmentClass.newInstance();
            if (fragment instanceof PagerTagOwner) {
                PagerTagOwner pagerTagOwner = (PagerTagOwner) fragment;
                pagerTagOwner.setPagerTag(this.pagerTag);
            }
            Bundle bundle = new Bundle();
            // The tag is also put into the arguments under "page_tag", so pagerTag should be set
            // before this call.
            bundle.putSerializable("page_tag", this.pagerTag);
            fragment.setArguments(bundle);
            return fragment;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }
}
