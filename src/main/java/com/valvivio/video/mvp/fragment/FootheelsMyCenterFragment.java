/*
 * Shows the Mine page for the logged-in user. Views are bound with ButterKnife in onCreateView,
 * where the function grid's adapter is set up and the fragment joins the default EventBus;
 * onDestroyView leaves the bus and then unbinds. Each onResume runs loadData, and so does each
 * RefreshMainPageFragmentEvent while the page is visible. loadData asks the server for the user's
 * full info and for the function list: the user goes to UserViewUtils.showMyCenter and is kept for
 * sharing, and the functions fill the grid. Tapping a function opens its url in WebViewActivity,
 * and onClick routes the header buttons by view id.
 */
package com.valvivio.video.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.SettingActivity;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.adapter_new.MineFuncAdapter;
import com.valvivio.video.base.mvp.BaseFragment;
import com.valvivio.video.bean.PersonalListEntity;
import com.valvivio.video.bean.eventbus.RefreshMainPageFragmentEvent;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.mvp.activity.FootheelsMainActivity;
import com.valvivio.video.activity_new.activity.message.MessageActivity;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import www.linwg.org.lib.LCardView;

/**
 * The Mine page: the logged-in user's photo, name, id, badges and fans / following / friends
 * counts as the server gives them, the function grid, and the buttons to settings and messages.
 */
public class FootheelsMyCenterFragment extends BaseFragment {

    MyUserPhoto myUserPhoto;
    TextView mineName;
    TextView userGenderTv;
    TextView userTitleTv;
    TextView userLevelTv;
    ImageView userVipLevelIv;
    ImageView userAnchorLevelIv;
    ImageView userNobleLevelIv;
    TextView mineId;
    TextView mineFans;
    TextView mineAttention;
    TextView mineFriends;
    TextView certificationTv;
    RecyclerView mLeftLl;
    AppCompatImageView ivBack;
    AppCompatImageView ivSetting;
    AppCompatImageView ivShare;
    /**
     * Shown only while the stored "is_ignore_update" flag is true; loadData sets it again on each
     * load.
     */
    AppCompatImageView ivUnread;
    Space mSpaceStatus;
    View rootLayout;
    ImageView headBg;
    LCardView lCardView;
    LCardView lCardView1;
    AppCompatImageView messageIcon;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    private MineFuncAdapter funcAdapter;
    /**
     * The last user the server returned. It stays null until the first user info answer, and the
     * share button does nothing while it is.
     */
    private User user;
    /**
     * The last value given to setUserVisibleHint. It is false until then, so refresh events are
     * ignored before the page is first marked visible.
     */
    private boolean visible;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_footheels_my_center, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The back button is hidden when the page is hosted by FootheelsMainActivity and shown
        // otherwise; its tap finishes the host activity.
        ivBack.setVisibility(getActivity() instanceof FootheelsMainActivity ? View.GONE : View.VISIBLE);
        funcAdapter = new MineFuncAdapter(getContext());
        funcAdapter.setOnItemClickListener((holder, entity, position) -> openFunction(entity));
        // Four functions per row.
        mLeftLl.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mLeftLl.setAdapter(funcAdapter);
        // Registered here and unregistered in onDestroyView, so the subscriber only gets events
        // while its views exist.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the user info and functions are fetched again after
        // returning from settings, messages or a web page.
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCurrentFragment(RefreshMainPageFragmentEvent event) {
        // Events that arrive while the page is hidden are dropped; the next onResume still
        // reloads.
        if (visible) {
            loadData();
        }
    }

    private void loadData() {
        ivUnread.setVisibility(UserPrefs.get(getContext()).getBoolean("is_ignore_update", false) ? View.VISIBLE : View.GONE);
        ApiClient.getUserInfo(this, UserPrefs.getInstance(getContext()).getUserName(), new f<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                // A null mineName means the views are not bound, so the answer is dropped rather
                // than written to views that are gone.
                if (response.body() != null && response.body().getUser() != null && mineName != null) {
                    showUser(response.body().getUser());
                }
            }
        });
        ApiClient.getMineFunctions(this, new f<List<PersonalListEntity>>() {
            @Override
            public void onSuccess(Response<List<PersonalListEntity>> response) {
                if (response.body() != null && funcAdapter != null) {
                    funcAdapter.setList(response.body());
                }
            }
        });
    }

    private void showUser(User user) {
        this.user = user;
        // Reached only after the mineName check in loadData, so requireView runs while the views
        // are bound.
        UserViewUtils.showMyCenter(requireView(), user);
    }

    private void openFunction(PersonalListEntity entity) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_TITLE, entity.getTitle());
        intent.putExtra(WebViewActivity.EXTRA_KEY_URL, entity.getUrl());
        startActivity(intent);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                requireActivity().finish();
                break;
            case R.id.mine_settings:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.mine_share:
                // Before the first user answer there is no share url, so the tap is ignored.
                if (user != null) {
                    Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, user.getShare_url());
                    startActivity(Intent.createChooser(share, getString(R.string.share)));
                }
                break;
            case R.id.cardview:
                // Opens the current user's own page by the stored user name.
                UserViewUtils.openUserCenter(getContext(), UserPrefs.getInstance(getContext()).getUserName());
                break;
            case R.id.message_layout:
                startActivity(new Intent(getContext(), MessageActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Unbinding follows leaving the bus, so no event handler runs against released views.
        unbinder.unbind();
    }
}
