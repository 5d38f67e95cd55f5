/*
 * Serves a caller-built list of fragments to a state-saving pager, with each tab title taken from
 * a parallel array at the same position.
 */
package com.meta.metaapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TitledFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Read with the same index as fragments, so it needs at least fragments.size() entries or
     * getPageTitle throws.
     */
    private String[] titles;
    private List<Fragment> fragments;

    public TitledFragmentPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
