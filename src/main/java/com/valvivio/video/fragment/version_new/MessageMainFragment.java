/*
 * Builds and maintains the tabs of the message page hosted by BaseMainFragment. getTabs sets the
 * starting tabs from the home-page-video and solo flags. After that, bus code 31 adds or removes
 * the private chat tab at index 2 to match the current solo flag, and in home-page-video mode
 * collapses all tabs to a single short-video tab. Code 32 scrolls to initialTab. An intent extra
 * read in onStart selects a starting page once, and a refresh returns to index 1.
 */
package com.valvivio.video.fragment.version_new;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ccvideo.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.mvp.valvivio.shortvideo.ShortVideoFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息
 */
public class MessageMainFragment extends BaseMainFragment {
    /**
     * Re-read from the application on each code 31 message. The add and remove branches compare it
     * with whether a PrivateChatFragment is already in the pager.
     */
    private boolean privateChatEnabled;
    // 切换Tab事件时选中的Tab
    private int initialTab = 1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage eventMsg) {
        if (!isAdded()) {
            return;
        }

        if (eventMsg != null) {
            if (31 == eventMsg.getWhat()) {
                privateChatEnabled = YZBApplication.getInstance().isSoloActive();
                boolean privateChatAdded = containsPrivateChatTab();
                if (privateChatEnabled && !privateChatAdded) {
                    // The private chat tab goes back at index 2, its place in getTabs, and only
                    // when at least three tabs exist so that index is in range.
                    if (pagerAdapter.getCount() >= 3 && !hasPrivateChatTab()) {
                        pagerAdapter.addTab(getString(R.string.timeline_item_title_private),
                                new PrivateChatFragment(), 2);
                    }
                } else if (!privateChatEnabled && privateChatAdded) {
                    int index = findPrivateChatTabIndex();
                    if (index >= 0) {
                        pagerAdapter.removeTab(index);
                    }
                }

                // In home-page-video mode every tab is removed and a single short-video tab is
                // added. The more-than-one check stops this from repeating once only that tab is
                // left.
                if (pagerAdapter != null && YZBApplication.getInstance().isHomePageVideo() && pagerAdapter.getCount() > 1) {
                    while (pagerAdapter.getCount() > 0) {
                        pagerAdapter.removeTab(0);
                    }
                    pagerAdapter.addTab(getString(R.string.short_video),
                            ShortVideoFragment.newInstance(""), 0);
                }
                if (mMagicIndicator != null && mMagicIndicator.getNavigator() != null) {
                    // The indicator's navigator is told that the tab set changed, so it redraws
                    // its titles.
                    mMagicIndicator.getNavigator().notifyDataSetChanged();
                }
            }
            if (32 == eventMsg.getWhat()) {
                if (YZBApplication.getInstance().isHomePageVideo()) {
                    // Once home page video is seen, initialTab stays 0 for later code 32 messages;
                    // nothing sets it back to 1.
                    initialTab = 0;
                }
                scrollToPage(initialTab);
            }
        }
    }

    private boolean hasPrivateChatTab() {
        if (pagerAdapter != null) {
            List<Fragment> tabs = pagerAdapter.getFragments();
            for (Fragment fragment : tabs) {
                if (fragment instanceof PrivateChatFragment) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Expects pagerAdapter to be set, unlike hasPrivateChatTab, which returns false when it is
     * null.
     */
    private boolean containsPrivateChatTab() {
        List<Fragment> tabs = pagerAdapter.getFragments();
        if (tabs != null) {
            for (Fragment fragment : tabs) {
                if (fragment instanceof PrivateChatFragment) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the index of the first PrivateChatFragment in the pager, or -1 when there is none.
     */
    private int findPrivateChatTabIndex() {
        List<Fragment> tabs = pagerAdapter.getFragments();
        if (tabs != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                if (pagerAdapter.getFragments().get(i) instanceof PrivateChatFragment) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageStyle = 0;
        privateChatEnabled = YZBApplication.getInstance().isSoloActive();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected List<TabItem> getTabs() {
        List<TabItem> list = new ArrayList<>();
        boolean isHomePageVideo = YZBApplication.getInstance().isHomePageVideo();
        if (!isHomePageVideo) {
            // Outside home-page-video mode the order is now 0, short video 1, private 2 when solo
            // is active, and notice last. In home-page-video mode the only tab is short video.
            list.add(new TabItem(getString(R.string.timeline_item_title_now), VideoCategoryFragment.newInstance(1)));
        }
          list.add(new TabItem(getString(R.string.short_video), ShortVideoFragment.newInstance("")));
        if (!isHomePageVideo) {
            if (YZBApplication.getInstance().isSoloActive()) {
                list.add(new TabItem(getString(R.string.timeline_item_title_private), new PrivateChatFragment()));
            }

            list.add(new TabItem(getString(R.string.timeline_item_title_notice), new LiveNoticeFragment()));
        }
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        int mDefaultPageIndex = mActivity.getIntent().getIntExtra("extra_tab_title_state", -1);
        // Only indexes 0 to 2 are honoured. The extra is then reset to -1, so the same intent does
        // not move the pager again on the next onStart.
        if (mDefaultPageIndex < 3 && mDefaultPageIndex >= 0) {
            scrollToPage(mDefaultPageIndex);
            mActivity.getIntent().putExtra("extra_tab_title_state", -1);
        }
    }


    @Override
    protected void onRefresh() {
        super.onRefresh();
        scrollToPage(1);
    }

    public boolean setupMagicIndicator() {
        if (pagerAdapter == null || mViewPager == null || pagerAdapter.getFragments() == null
                || pagerAdapter.getFragments().size() <= mViewPager.getCurrentItem() + 1) {
            return false;
        }
        return pagerAdapter.getFragments().get(mViewPager.getCurrentItem()) instanceof PrivateChatFragment;
    }
}
