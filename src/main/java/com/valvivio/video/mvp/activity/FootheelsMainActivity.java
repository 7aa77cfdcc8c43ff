package com.valvivio.video.mvp.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.ccvideo.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.view.NoSlideViewPager;

/**
 * The home page: a pager of tab pages under a tab bar (discover, friends, messages, mine) with a
 * center button between the tabs. The views are bound by FootheelsMainActivity_ViewBinding.
 */
public class FootheelsMainActivity extends BaseActivity {

    SlidingTabLayout tabLayout;
    NoSlideViewPager viewPager;
    AppCompatImageView centerButton;
    AppCompatImageView cancelButton;
    AppCompatImageView liveTip;
    View mTagMessageUnreadView;

    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footheels_main);
        initTabs();
    }

    private void initTabs() {
        final String[] titles = {
                getString(R.string.home_tab_discover),
                getString(R.string.home_tab_friend),
                getString(R.string.tab_title_message),
                getString(R.string.home_tab_mine)
        };
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(new TabPagerAdapter(titles.length));
        tabLayout.setViewPager(viewPager, titles);
        cancelButton.setVisibility(View.GONE);
        liveTip.setVisibility(View.GONE);
        mTagMessageUnreadView.setVisibility(View.GONE);
    }

    /** One page per tab; each page is an empty frame that its tab's content fills. */
    private static class TabPagerAdapter extends PagerAdapter {
        private final int count;

        TabPagerAdapter(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(container.getContext());
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
