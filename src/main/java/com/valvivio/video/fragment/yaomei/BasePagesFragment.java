/*
 * Base fragment that shows a tab strip above a ViewPager. Subclasses supply the pages as TabItem
 * title and fragment pairs. setupViews loads them into a FragmentTabAdapter and links the tabs to
 * the pager. It relies on mTabLayout and mViewPager being bound before it runs.
 */
package com.valvivio.video.fragment.yaomei;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.ccvideo.R;
import com.valvivio.video.adapter.base.FragmentTabAdapter;
import com.valvivio.video.fragment.version_new.BaseLayoutFragment;
import com.valvivio.video.fragment.version_new.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 有标题，下划线、viewpager的Fragment
 */
public abstract class BasePagesFragment extends BaseLayoutFragment {

    @BindView(R.id.tablayout)
    XTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void setupViews() {
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager());
        // Keeps up to four pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(adapter);

        List<TabItem> pages = createPages();
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        // titles and fragments are filled in step, so index i in both lists describes the same
        // tab, in the order createPages returned.
        for (TabItem item : pages) {
            titles.add(item.getTitle());
            fragments.add(item.getFragment());
        }
        adapter.setData(titles, fragments);
        // Linked only after setData, so the tab strip reads an adapter that already holds every
        // page.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yoamei_fragment_pages_layout;
    }

    /**
     * Called once for each setupViews call. If it returns an empty list, the pager has no pages.
     */
    protected abstract List<TabItem> createPages();
}
