package com.valvivio.video.mvp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.ccvideo.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.valvivio.video.activity_new.activity.userInfo.PulishDynamicActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.eventbus.RefreshMainPageFragmentEvent;
import com.valvivio.video.fragment.version_new.DiscoverMainFragment;
import com.valvivio.video.fragment.version_new.FriendMainFragment;
import com.valvivio.video.fragment.version_new.MessageMainFragment;
import com.valvivio.video.fragment.version_new.sister.SisterHomeMainFragment;
import com.valvivio.video.mvp.adapter.FragmentsPagerAdapter;
import com.valvivio.video.mvp.fragment.FootheelsMyCenterFragment;
import com.valvivio.video.net.AppConfigLoader;
import com.valvivio.video.view.NoSlideViewPager;

import org.greenrobot.eventbus.EventBus;

/**
 * The home page: a pager of tab pages under a tab bar (discover, friends, messages, mine; when the
 * server makes videos the home page, the sister home stands in for discover) with a
 * center button between the tabs that opens the trend publisher. Tapping the current tab again
 * asks its page to refresh; the dot on the messages tab follows the server's unread count; a
 * logout closes it. The views are bound by FootheelsMainActivity_ViewBinding.
 */
public class FootheelsMainActivity extends BaseActivity {

    public static final String ACTION_SHOW_NEW_MESSAGE_ICON = "action_show_new_message_icon";
    public static final String ACTION_HIDE_NEW_MESSAGE_ICON = "action_hide_new_message_icon";
    /** Sent by a logout: the session ends here and the home page closes. */
    public static final String ACTION_GO_LOGIN_OUT = "action_go_login_out";
    /** The tab to show (an index of the pages), when an intent asks for one. */
    public static final String EXTRA_TAB = "extra_tab";

    SlidingTabLayout tabLayout;
    NoSlideViewPager viewPager;
    AppCompatImageView centerButton;
    AppCompatImageView cancelButton;
    AppCompatImageView liveTip;
    View mTagMessageUnreadView;

    private final BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_GO_LOGIN_OUT.equals(intent.getAction())) {
                YZBApplication.logout();
                finish();
                return;
            }
            boolean show = ACTION_SHOW_NEW_MESSAGE_ICON.equals(intent.getAction());
            mTagMessageUnreadView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footheels_main);
        initTabs();
        IntentFilter filter = new IntentFilter(ACTION_SHOW_NEW_MESSAGE_ICON);
        filter.addAction(ACTION_HIDE_NEW_MESSAGE_ICON);
        filter.addAction(ACTION_GO_LOGIN_OUT);
        registerReceiver(homeReceiver, filter);
        WebSocketClient.getInstance(this).init();
    }

    private void initTabs() {
        final String[] titles = {
                getString(R.string.home_tab_discover),
                getString(R.string.home_tab_friend),
                getString(R.string.tab_title_message),
                getString(R.string.home_tab_mine)
        };
        SparseArray<Fragment> pages = new SparseArray<>();
        pages.put(0, YZBApplication.getInstance().isHomePageVideo() ? new SisterHomeMainFragment() : new DiscoverMainFragment());
        pages.put(1, new FriendMainFragment());
        pages.put(2, new MessageMainFragment());
        pages.put(3, new FootheelsMyCenterFragment());
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(new FragmentsPagerAdapter(getSupportFragmentManager(), pages));
        tabLayout.setViewPager(viewPager, titles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {
                EventBus.getDefault().post(new RefreshMainPageFragmentEvent());
            }
        });
        centerButton.setOnClickListener(v -> startActivity(new Intent(this, PulishDynamicActivity.class)));
        cancelButton.setVisibility(View.GONE);
        liveTip.setVisibility(View.GONE);
        mTagMessageUnreadView.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(EXTRA_TAB)) {
            viewPager.setCurrentItem(intent.getIntExtra(EXTRA_TAB, 0));
        }
    }

    /** Whether the home is the screen in front, so that its lists may play their videos. */
    public boolean isCurrentTab() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfigLoader.checkNewMessages(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(homeReceiver);
        super.onDestroy();
    }
}
