package com.valvivio.video.mvp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.valvivio.video.bean.chat.IMReceiveEntity;
import com.valvivio.video.callback.CallActionListener;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.eventbus.RefreshMainPageFragmentEvent;
import com.valvivio.video.fragment.version_new.DiscoverMainFragment;
import com.valvivio.video.fragment.version_new.FriendMainFragment;
import com.valvivio.video.fragment.version_new.MessageMainFragment;
import com.valvivio.video.fragment.version_new.sister.SisterHomeMainFragment;
import com.valvivio.video.home.view.solo.SoloCallView;
import com.valvivio.video.mvp.adapter.FragmentsPagerAdapter;
import com.valvivio.video.mvp.fragment.FootheelsMyCenterFragment;
import com.valvivio.video.net.AppConfigLoader;
import com.valvivio.video.solocall.SoloCallPresenter;
import com.valvivio.video.utils.DialogUtils2;
import com.valvivio.video.view.NoSlideViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The home page: a pager of tab pages under a tab bar (discover, friends, messages, mine; when the
 * server makes videos the home page, the sister home stands in for discover) with a
 * center button between the tabs that opens the trend publisher. Tapping the current tab again
 * asks its page to refresh; the dot on the messages tab follows the server's unread count; a
 * logout closes it. The views are bound by FootheelsMainActivity_ViewBinding.
 * <p>
 * When the server turns one-to-one calls on, the center button offers going live, taking calls
 * and publishing a trend instead; while calls are taken the cancel button stands in its place and
 * stops taking them, and an incoming call from the IM socket rings and asks for an answer until
 * the caller hangs up.
 */
public class FootheelsMainActivity extends BaseActivity implements SoloCallView {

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

    private SoloCallPresenter soloCallPresenter;
    private Dialog loadingDialog;
    /** Each ringing caller's dialog, by caller: the caller hanging up (stop_solo) cancels his. */
    private final Map<String, Dialog> callDialogs = new HashMap<>();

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
        soloCallPresenter = new SoloCallPresenter(this, new WeakReference<>(this));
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
        centerButton.setOnClickListener(v -> {
            if (YZBApplication.getInstance().isSoloActive()) {
                showCenterMenu();
            } else {
                startActivity(new Intent(this, PulishDynamicActivity.class));
            }
        });
        cancelButton.setOnClickListener(v -> soloCallPresenter.stopSolo());
        cancelButton.setVisibility(View.GONE);
        liveTip.setVisibility(View.GONE);
        mTagMessageUnreadView.setVisibility(View.GONE);
    }

    private void showCenterMenu() {
        final int[] types = {soloCallPresenter.getTypeLive(), soloCallPresenter.getTypeDynamic(),
                soloCallPresenter.getTypePublishDynamic()};
        new AlertDialog.Builder(this)
                .setItems(new String[]{getString(R.string.home_center_live), getString(R.string.home_center_solo),
                        getString(R.string.home_center_publish)}, (dialog, which) -> soloCallPresenter.startByType(types[which]))
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImReceived(IMReceiveEntity entity) {
        if (entity.getUser_call() != null) {
            soloCallPresenter.onUserCall(entity.getUser_call());
        } else if (entity.getStop_solo() != null && callDialogs.containsKey(entity.getStop_solo().getUser())) {
            callDialogs.remove(entity.getStop_solo().getUser()).cancel();
        }
    }

    /** Asks the anchor to answer the call: accept, decline, or decline and stop taking calls. */
    public void showUserCallDialog(IMReceiveEntity.UserCall userCall, final CallActionListener listener) {
        Dialog callDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.solo_incoming_call)
                .setMessage(userCall.getContent())
                .setPositiveButton(R.string.solo_accept, (dialog, which) -> listener.onAccept())
                .setNegativeButton(R.string.solo_decline, (dialog, which) -> listener.onDecline())
                .setNeutralButton(R.string.solo_decline_and_stop, (dialog, which) -> listener.onDeclineAndStop())
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
        callDialogs.put(userCall.getUser(), callDialog);
    }

    @Override
    public void showLoading(boolean show) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils2.createLoadingDialog(this, null, false, false);
        }
        if (show) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onSoloCallStarted() {
        centerButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSoloCallStopped() {
        centerButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
    }

    @Override
    public void onPermissionsGranted() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(EXTRA_TAB)) {
            viewPager.setCurrentItem(intent.getIntExtra(EXTRA_TAB, 0));
        }
    }

    /**
     * Whether the home is the screen in front, so that its lists may play their videos, and the page
     * shown is one whose one-to-one list tab is the current one.
     */
    public boolean isCurrentTab() {
        Fragment page = ((FragmentsPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem());
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)
                && (page instanceof MessageMainFragment && ((MessageMainFragment) page).setupMagicIndicator()
                || page instanceof FriendMainFragment && ((FriendMainFragment) page).setupMagicIndicator());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfigLoader.checkNewMessages(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(homeReceiver);
        soloCallPresenter.unregisterEventBus();
        super.onDestroy();
    }
}
