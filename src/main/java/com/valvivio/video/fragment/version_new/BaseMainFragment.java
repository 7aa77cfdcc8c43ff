/*
 * Host screen whose title bar, indicator and ViewPager are driven by the tab list from getTabs.
 * setupViews fills a FragmentTabAdapter with each tab's title and fragment, then shows a
 * MagicIndicator strip for several tabs or a plain title for one. Indicator and pager are linked
 * both ways: taps on a title move the pager, and page events update the indicator and call
 * onPageChanged, which recolours the bar for DiscoverMainFragment. scrollToPage and resetToPage
 * move the pager from code, and hidden-state changes reach a chat page when it is the current
 * page.
 */
package com.valvivio.video.fragment.version_new;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.ccvideo.R;
import com.viewpagerindicator.TitlePageIndicator;
import com.valvivio.video.activity_new.FuRongMyCenterActivity;
import com.valvivio.video.activity_new.SearchActivity;
import com.valvivio.video.activity_new.fragment.NewPrivateChatFragmet;
import com.valvivio.video.adapter.base.FragmentTabAdapter;
import com.valvivio.video.bean.eventbus.RefreshMainPageFragmentEvent;
import com.valvivio.video.utils.LogUtils2;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.NoSlideViewPager;
import com.valvivio.video.view.indicator.CommonNavigator;
import com.valvivio.video.view.indicator.MagicIndicator;
import com.valvivio.video.view.indicator.adapter.NavigatorAdapter;
import com.valvivio.video.view.indicator.api.PagerIndicator;
import com.valvivio.video.view.indicator.api.PagerTitleView;
import com.valvivio.video.view.indicator.titles.CommonBottomPagerTitleView;
import com.valvivio.video.view.indicator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BaseMainFragment extends BaseLayoutFragment {
    @BindView(R.id.person_pager)
    NoSlideViewPager mViewPager;
    @BindView(R.id.person_indicator)
    TitlePageIndicator mTitlePageIndicator;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;

    @BindView(R.id.home_page_title_bkg_rl)
    View mHomePageTitleBkgRl;
    @BindView(R.id.tip_viewHead)
    GuideTipView guideTipView;
    @BindView(R.id.text_title)
    TextView mTvTItle;//标题
    @BindView(R.id.magic_indicator_layout)
    View mMagicLayout;
    @BindView(R.id.view_space)
    View viewSpace;
    @BindView(R.id.xTablayout)
    XTabLayout mTablayout;
    @BindView(R.id.iv_home_search)
    ImageView mSearchView;
    @BindView(R.id.tab_bar_search_btn)
    View mTabSearchBtn;
    @BindView(R.id.iv_logo)
    MyUserPhoto mIvLogo;
    //fragment适配器
    protected FragmentTabAdapter pagerAdapter;

    protected int pageStyle;//区别皮肤

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_main1;
    }

    @Override
    protected void setupViews() {
        setStatusBarColor(R.color.white);

        // Returning true consumes every touch on the title area, so touches do not fall through to
        // views beneath it.
        mHomePageTitleBkgRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        //顶部白色icon
        mSearchView.setBackgroundResource(R.drawable.home_icon_search_white);

        //显示各个界面
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        // ViewPager keeps up to 4 pages on each side of the current one alive instead of
        // destroying them when they scroll off.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(pagerAdapter);

        final List<TabItem> list = getTabs();

        // With no tabs this block is skipped, and the bar keeps the white status bar, the logo and
        // the search icon set above.
        if (list != null && list.size() > 0) {
            mIvLogo.setVisibility(View.GONE);
            viewSpace.setVisibility(View.GONE);
            mTablayout.setVisibility(View.GONE);
            mMagicIndicator.setVisibility(View.VISIBLE);
            // The tab layout is hidden but is still sized to the tab count, given the listener and
            // linked to the pager below.
            mTablayout.setxTabDisplayNum(list.size());
            setStatusBarColor(android.R.color.black);
            mHomePageTitleBkgRl.setBackgroundColor(Color.BLACK);
            final List<String> titles = new ArrayList<>();
            final List<Fragment> fragments = new ArrayList<>();
            for (TabItem item : list) {
                titles.add(item.getTitle());
                fragments.add(item.getFragment());
            }
            pagerAdapter.setData(titles, fragments);
            // Two or more titles use the MagicIndicator strip; exactly one shows that title as
            // white text in the bar, with no strip.
            if (titles.size() > 1) {
                mMagicLayout.setVisibility(View.VISIBLE);
                setupMagicIndicator();
            } else if (titles.size() == 1) {//只有1个界面时展示
                mTvTItle.setVisibility(View.VISIBLE);
                mTvTItle.setText(titles.get(0));
                mTvTItle.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            }
            // The listener posts RefreshMainPageFragmentEvent on the default EventBus when
            // TextUtils.equals finds that the tab's e() value matches the literal in the check;
            // the other two callbacks do nothing.
            mTablayout.a(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void a(XTabLayout.Tab tab) {  //选中监听
                    if (titles.size() == 0) {
                        return;
                    } else if (TextUtils.equals("热门", tab.e())) {
                        EventBus.getDefault().post(new RefreshMainPageFragmentEvent());
                    }
                }

                @Override
                public void b(XTabLayout.Tab tab) {  //未选中监听
                }

                @Override
                public void c(XTabLayout.Tab tab) { //再次选中监听
                }
            });
            mTablayout.setupWithViewPager(mViewPager);
        }

    }

    /**
     * Builds one title view per adapter page and ties pager and indicator together; does nothing
     * if the indicator view is absent.
     */
    private void setupMagicIndicator() {
        if (mMagicIndicator != null) {
            CommonNavigator commonNavigator = new CommonNavigator(mActivity);
            commonNavigator.setAdapter(new NavigatorAdapter() {
                @Override
                public int getCount() {
                    return pagerAdapter.getCount();
                }

                @Override
                public PagerTitleView getTitleView(Context context, final int position) {
                    // Each title is a CommonBottomPagerTitleView wrapped in a
                    // CommonPagerTitleView, with its text from the adapter's page title and its
                    // sizes converted from 17dp.
                    CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                    CommonBottomPagerTitleView bottomTitleView = new CommonBottomPagerTitleView(context);
                    bottomTitleView.setText((String) pagerAdapter.getPageTitle(position));
                    bottomTitleView.setTextSize(ShareUtils.dp2px(mActivity, 17.0F));
                    bottomTitleView.setmClipTextSize(ShareUtils.dp2px(mActivity, 17.0F));
                    // Colours are fixed when the title is built: pageStyle 1 while page 0 is
                    // current gives a white clip colour with half-white text, and any other case
                    // gives white with 70% white text.
                    if (1 == pageStyle && mViewPager.getCurrentItem() == 0) {
                        bottomTitleView.setClipColor(ContextCompat.getColor(mActivity, R.color.white));
                        bottomTitleView.setTextColor(getResources().getColor(R.color.half_white_really));
                    } else {
                        bottomTitleView.setClipColor(Color.WHITE);
                        bottomTitleView.setTextColor(getResources().getColor(R.color.white_alpha_percent_70));
                    }
                    // position is captured for each title, so a tap jumps the pager straight to
                    // that title's page.
                    bottomTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mViewPager.setCurrentItem(position);
                        }
                    });
                    commonPagerTitleView.setInnerPagerTitleView(bottomTitleView);
                    return commonPagerTitleView;
                }

                @Override
                public PagerIndicator getIndicator(Context context) {
                    return null;
                }
            });
            mMagicIndicator.setNavigator(commonNavigator);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    mMagicIndicator.a(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    // The subclass hook runs before the indicator is told of the new page.
                    onPageChanged(position);
                    mMagicIndicator.a(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    mMagicIndicator.b(state);
                }
            });
        }
    }


    /**
     * Only a DiscoverMainFragment instance changes anything here: its navigator is notified of a
     * data change, and the bar, status bar and search icon are set back to black and white. Other
     * instances return with no effect.
     */
    protected void onPageChanged(int position) {
        if (!isAdded()) {
            return;
        }
        if (this instanceof DiscoverMainFragment) {
            if (mMagicIndicator.getNavigator() != null) {
                mMagicIndicator.getNavigator().notifyDataSetChanged();
            }

            mHomePageTitleBkgRl.setBackgroundColor(Color.BLACK);
            setStatusBarColor(R.color.base_black);

            //顶部图标设置
            mSearchView.setBackgroundResource(R.drawable.home_icon_search_white);

        } else if (this instanceof FriendMainFragment) {
        }
    }

    protected void scrollToPage(final int position) {
        // Positions at or past the adapter's page count are ignored, e.g. position 3 with three
        // pages.
        if (mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > position) {
            // The move is posted to run after pending view work, and mViewPager is checked again
            // inside because unbind can null it before the runnable runs.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
        }
    }

    /**
     * Page 0 also restores the black bar and status bar before the move; other positions only move
     * the pager.
     */
    protected void resetToPage(int position) {
        if (position == 0) {
            mHomePageTitleBkgRl.setBackgroundColor(Color.BLACK);
            setStatusBarColor(R.color.base_black);
        }
        scrollToPage(position);
    }

    @OnClick({R.id.tab_bar_search_btn, R.id.iv_logo})
    public void onClickView(View view) {
        if (view.getId() == R.id.tab_bar_search_btn) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
            LogUtils2.onEvent("discover_search_btn");
        }
        if (view.getId() == R.id.iv_logo) {
            startActivity(new Intent(getActivity(), FuRongMyCenterActivity.class));
        }
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (pagerAdapter != null && pagerAdapter.getCount() > 0 && mViewPager != null) {
            List<Fragment> fragments = pagerAdapter.getFragments();
            // Returns when the fragment list is missing or the pager's current index is past its
            // end, e.g. index 2 with two fragments.
            if (fragments == null || mViewPager.getCurrentItem() >= fragments.size()) {
                return;
            }
            Fragment fragment = fragments.get(mViewPager.getCurrentItem());
            if (fragment instanceof PrivateChatFragment) {
                ((PrivateChatFragment) fragment).onParentHiddenChanged(hidden);
            }
            if (fragment instanceof NewPrivateChatFragmet) {
                ((NewPrivateChatFragmet) fragment).onParentHiddenChanged(hidden);
            }
        }
    }


    /**
     * Returns null here, so setupViews builds no tabs; an override supplies the pages.
     */
    protected List<TabItem> getTabs() {
        return null;
    }

}
