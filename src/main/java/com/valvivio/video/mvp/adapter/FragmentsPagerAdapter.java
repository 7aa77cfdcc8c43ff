/*
 * Serves ViewPager pages from a SparseArray that the caller supplies, keyed by position. The array
 * is kept by reference, so later changes to it show through getItem and getCount.
 */
package com.valvivio.video.mvp.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FragmentsPagerAdapter extends FragmentPagerAdapter {

    private SparseArray<Fragment> fragments;

    public FragmentsPagerAdapter(FragmentManager fm, SparseArray<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions are looked up as keys, while getCount counts entries, so the keys must run
        // from 0 to size-1 with no gaps.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
