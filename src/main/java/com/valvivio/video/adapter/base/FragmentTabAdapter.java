/*
 * Serves ViewPager pages from two parallel lists, where index i in titles and fragments is one
 * tab. Ids come from fragment identity rather than position. getItemPosition reports a fragment's
 * current index, or POSITION_NONE once it is gone, so pages stay matched to their fragments after
 * addTab and removeTab.
 */
package com.valvivio.video.adapter.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages of fragments under titles; setData replaces both lists. */
public class FragmentTabAdapter extends FragmentPagerAdapter {
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists are kept by reference and must be the same length. addTab and removeTab later
     * change the caller's own lists.
     */
    public void setData(List<String> titles, List<Fragment> fragments) {
        this.titles = titles;
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    /** Puts a page in at index; later pages move one on. */
    public void addTab(String title, Fragment fragment, int index) {
        titles.add(index, title);
        fragments.add(index, fragment);
        notifyDataSetChanged();
    }

    public void removeTab(int index) {
        titles.remove(index);
        fragments.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags fragments by this id, so a fragment shifted by addTab or
        // removeTab keeps its tag.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // After removeTab(0), the old page 1 reports 0 and the removed fragment reports
        // POSITION_NONE, so the pager destroys only that page.
        int index = fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
