package com.galvivo.views.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.base.BaseListFragment;

public abstract class PagerListFragment extends BaseListFragment implements PagerTagOwner {
    protected PagerTag tag;

    @Override
    public PagerTag getPagerTag() {
        if (tag != null) {
            return tag;
        }
        if (getArguments() != null) {
            // The tag is cached after the first read, so a later setArguments call does not change
            // the returned value unless setPagerTag is used.
            tag = (PagerTag) getArguments().getSerializable("pageTag");
        }
        return tag;
    }

    @Override
    public void setPagerTag(PagerTag pagerTag) {
        tag = pagerTag;
        // A new Bundle replaces any existing arguments, so other keys set earlier are dropped; the
        // tag is kept in arguments so it survives fragment re-creation.
        Bundle b = new Bundle();
        b.putSerializable("pageTag", pagerTag);
        setArguments(b);
    }

    @Override
    public void loadNextPage() {
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the tag kept in the arguments (a re-created page, or one opened with a
        // "pageTag" argument), so the page's own code finds it in the tag field.
        getPagerTag();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public abstract void loadData();

    public void onPageShown2() {

    }
}
