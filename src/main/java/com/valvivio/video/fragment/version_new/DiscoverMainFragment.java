/*
 * Supplies the tab list for a tabbed page hosted by BaseMainFragment, and reacts to two host
 * hooks: an event-bus message and a refresh. The tabs shown depend on three inputs: the
 * application's home-page-video flag, whether UserPrefs holds a non-empty value under
 * "key_trend_desc", and the solo flag cached in onCreate. Message code 40 re-runs onPageChanged
 * for the page already on screen, and a refresh jumps back to the first tab.
 */
package com.valvivio.video.fragment.version_new;

import android.os.Bundle;
import android.text.TextUtils;

import com.ccvideo.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.fragment.FindVideoListFragment;
import com.valvivio.video.mvp.fragment.RankTabFragment;
import com.valvivio.video.mvp.valvivio.shortvideo.ShortVideoFragment;
import com.valvivio.video.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverMainFragment extends BaseMainFragment {
    private boolean privateChatEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();

        // The solo flag is read once here, after initData(). getTabs uses this cached value, so a
        // later change in the application shows only once the fragment is created again.
        privateChatEnabled = YZBApplication.getInstance().isSoloActive();
        pageStyle = 1;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage eventMsg) {
        super.onEventMessage(eventMsg);
        // Bus events can arrive while the fragment is detached, so they are ignored until it is
        // added.
        if (!isAdded()) {
            return;
        }

        if (eventMsg != null && 40 == eventMsg.getWhat()
                && mViewPager != null) {
            onPageChanged(mViewPager.getCurrentItem());
        }
    }

    @Override
    protected List<TabItem> getTabs() {
        List<TabItem> list = new ArrayList<>();
        list.add(new TabItem(getString(R.string.person_item_title_rank), new RankTabFragment()));
        list.add(new TabItem(getString(R.string.short_video), ShortVideoFragment.newInstance("")));
        if (!TextUtils.isEmpty(UserPrefs.getInstance(getContext()).getString("key_trend_desc"))) {
            list.add(new TabItem(getString(R.string.trends), new FindVideoListFragment()));
        }
        if (privateChatEnabled) {
            list.add(new TabItem(getString(R.string.timeline_item_title_nearby), new PrivateChatNearbyFragment()));
        }
        list.clear();

        // Only the tabs added from here on are returned. With home page video off, a stored trend
        // description and solo active, the result is rank, trends, nearby. With home page video on
        // and no description, it is an empty list.
        if (!YZBApplication.getInstance().isHomePageVideo()) {
            list.add(new TabItem(getString(R.string.person_item_title_rank), new RankTabFragment()));
        }
        if (!TextUtils.isEmpty(UserPrefs.getInstance(getContext()).getString("key_trend_desc"))) {
            list.add(new TabItem(getString(R.string.trends), new FindVideoListFragment()));
        }
        if (privateChatEnabled&&!YZBApplication.getInstance().isHomePageVideo()) {
            list.add(new TabItem(getString(R.string.timeline_item_title_nearby), new PrivateChatNearbyFragment()));
        }
        return list;
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Each refresh returns the pager to index 0, whichever tab that is for the current flags.
        resetToPage(0);
    }
}
