package com.galvivo.views.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter of PagerHostFragment: each page is a fragment that is itself the PagerTagOwner
 * in the list. After setFragmentInfos + notifyDataSetChanged every page is made again, since the
 * list may hold new fragment objects.
 */
public class PagerFragmentAdapter extends FragmentStatePagerAdapter {

    private List<PagerTagOwner> fragmentInfos = new ArrayList<>();

    public PagerFragmentAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setFragmentInfos(List<PagerTagOwner> fragmentInfos) {
        this.fragmentInfos = fragmentInfos == null ? new ArrayList<PagerTagOwner>() : fragmentInfos;
    }

    public List<PagerTagOwner> getFragmentInfos() {
        return fragmentInfos;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragmentInfos.get(position);
    }

    @Override
    public int getCount() {
        return fragmentInfos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        PagerTag tag = fragmentInfos.get(position).getPagerTag();
        return tag == null ? "" : tag.name;
    }
}
