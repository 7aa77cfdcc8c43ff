/*
 * Supplies the tab list for a tabbed page hosted by BaseMainFragment and steers which tab is
 * shown. The tabs follow the home-page-video flag, the solo flag cached in onCreate, and whether
 * UserPrefs holds a "key_trend_desc" value. The short-video tab is always last. Message code 30
 * and a one-shot "from_hot_solo_sort" preference both select the tab at index 2.
 * setupMagicIndicator reports whether the current tab is the private chat list.
 */
package com.valvivio.video.fragment.version_new;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.activity_new.fragment.NewPrivateChatFragmet;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.fragment.FriendAttentionFragment;
import com.valvivio.video.fragment.VideoFeedFragment;
import com.valvivio.video.mvp.valvivio.shortvideo.ShortVideoFragment;
import com.valvivio.video.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendMainFragment extends BaseMainFragment {
    private boolean privateChatEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageStyle = 2;

        // Cached once at creation; getTabs and onResume both use this value rather than asking the
        // application again.
        privateChatEnabled = YZBApplication.getInstance().isSoloActive();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage eventMsg) {
        if (isAdded() && eventMsg != null) {
            if (30 == eventMsg.getWhat()) {
                scrollToPage(2);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected List<TabItem> getTabs() {
        List<TabItem> list = new ArrayList<>();
        list.add(new TabItem(getString(R.string.person_item_title_friend), new FriendAttentionFragment()));
        if (privateChatEnabled) {
            list.add(new TabItem(getString(R.string.timeline_item_title_private), new NewPrivateChatFragmet()));
        }
        if (!TextUtils.isEmpty(UserPrefs.getInstance(getContext()).getString("key_trend_desc"))) {
            list.add(new TabItem(getString(R.string.trends), new VideoFeedFragment()));
        }
        list.add(new TabItem(getString(R.string.short_video), ShortVideoFragment.newInstance("")));


        list.clear();
        // With home page video off, solo active and a trend description stored, the order is
        // friend 0, private 1, trends 2, short video 3. With solo off, index 2 is the short-video
        // tab instead.
        if (!YZBApplication.getInstance().isHomePageVideo()) {
            list.add(new TabItem(getString(R.string.person_item_title_friend), new FriendAttentionFragment()));
            if (privateChatEnabled) {
                list.add(new TabItem(getString(R.string.timeline_item_title_private), new NewPrivateChatFragmet()));
            }
        }
        if (!TextUtils.isEmpty(UserPrefs.getInstance(getContext()).getString("key_trend_desc"))) {
            list.add(new TabItem(getString(R.string.trends), new VideoFeedFragment()));
        }
        list.add(new TabItem(getString(R.string.short_video), ShortVideoFragment.newInstance("")));
        return list;
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Every refresh re-enables swiping between pages and hides the search view.
        mViewPager.setSlide(true);
        mSearchView.setVisibility(View.GONE);
        mSearchView.setBackgroundResource(R.drawable.ic_message_friends_type_17);
    }

    @Override
    public void onResume() {
        super.onResume();

        UserPrefs prefs = UserPrefs.getInstance(mActivity);
        // The flag is cleared before scrolling, so the jump to index 2 happens once each time it
        // is set. While solo is inactive the flag stays set and nothing happens.
        if (prefs.getBoolean("from_hot_solo_sort", false) && privateChatEnabled) {
            prefs.putBoolean("from_hot_solo_sort", false);
            scrollToPage(2);
        }
    }

    public boolean setupMagicIndicator() {
        // Returns false until the pager and its adapter exist. Otherwise it returns true only when
        // the fragment on the current page is a NewPrivateChatFragmet.
        if (mViewPager == null || pagerAdapter == null) {
            return false;
        }
        return pagerAdapter.getFragments().get(mViewPager.getCurrentItem()) instanceof NewPrivateChatFragmet;
    }
}
