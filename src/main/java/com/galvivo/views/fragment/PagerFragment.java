/*
 * Base fragment for pages held by a pager adapter. It keeps a PagerTag that must be assigned
 * through setPagerTag before onViewReady runs. The tag is saved in the instance state under
 * "pageTag" and restored in onCreate after recreation.
 */
package com.galvivo.views.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.base.BaseFragment;

/**
 * PagerAdapter 控制的Fragment 基类
 */
public abstract class PagerFragment extends BaseFragment implements PagerTagOwner {

    public PagerFragment() {

    }

    protected PagerTag pagerTag;

    @Override
    public PagerTag getPagerTag() {
        return pagerTag;
    }

    @Override
    public void setPagerTag(PagerTag pageTag) {
        pagerTag = pageTag;
    }

    @Override
    public void onViewReady() {
        // Fails fast when neither setPagerTag nor a restored state supplied a tag.
        if (pagerTag == null) {
            throw new RuntimeException("PagerFragment must call setPagerTag method first!");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            pagerTag = (PagerTag) savedInstanceState.getSerializable("pageTag");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("pageTag", pagerTag);
    }
}
