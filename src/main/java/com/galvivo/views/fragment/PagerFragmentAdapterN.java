/*
 * Supplies a FragmentStatePagerAdapter from a list of PagerFragmentInfo entries. getItem builds a
 * fresh fragment from the entry at that position, getCount is the list size, and titles come from
 * each entry's pagerTag. Because getItemPosition always answers POSITION_NONE, calling
 * setPagerInfos and then notifyDataSetChanged drops and rebuilds every page.
 */
package com.galvivo.views.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter of PagerHostFragmentN: pages described by PagerFragmentInfo, each fragment
 * made by PagerFragmentInfo.createFragment when the pager needs it.
 */
public class PagerFragmentAdapterN extends FragmentStatePagerAdapter {

    private List<PagerFragmentInfo> pagerInfos = new ArrayList<>();

    public PagerFragmentAdapterN(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * A null list is swapped for an empty one, so getCount and getItem never touch null.
     */
    public void setPagerInfos(List<PagerFragmentInfo> pagerInfos) {
        this.pagerInfos = pagerInfos == null ? new ArrayList<PagerFragmentInfo>() : pagerInfos;
    }

    @Override
    public Fragment getItem(int position) {
        return pagerInfos.get(position).createFragment();
    }

    @Override
    public int getCount() {
        return pagerInfos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        PagerTag tag = pagerInfos.get(position).pagerTag;
        return tag == null ? "" : tag.name;
    }
}
