/*
 * Inflates the Mine layout, binds it with ButterKnife and sends taps by view id to settings, the
 * VIP center, the user's own center or the fans group page. The Unbinder made in onCreateView is
 * kept until onDestroyView unbinds it, which ties the binding to the life of the fragment's view.
 */
package com.valvivio.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.activity.SettingActivity;
import com.valvivio.video.activity.VipCenterActivity;
import com.valvivio.video.activity_new.FansGroupActivity;
import com.valvivio.video.base.mvp.BaseFragment;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

/**
 * A "Mine" page: the user's card (photo, name, badges, id, counts), the function list, and the
 * buttons to settings and the user's own page.
 */
public class MyCenterFragment extends BaseFragment {

    MyUserPhoto myUserPhoto;
    ImageView mineShare;
    TextView mineName;
    TextView userGenderTv;
    TextView userTitleTv;
    TextView userLevelTv;
    ImageView userVipLevelIv;
    ImageView userAnchorLevelIv;
    ImageView userNobleLevelIv;
    LinearLayout userInfoLl;
    TextView mineId;
    TextView mineFans;
    TextView mineAttention;
    TextView mineFriends;
    TextView certificationTv;
    ListView mLeftLl;
    TextView unreadMessage;
    View mineImageManager;
    View llMessage;
    ImageView iconVip;
    TextView maskAvatarTv;
    TextView maskNameTv;
    ViewGroup fansLayout;
    SmartRefreshLayout mRefreshLayout;

    /**
     * Holds the binding made in onCreateView. onDestroyView calls unbind on it without a null
     * check, so it relies on onCreateView having run first.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_center, container, false);
        // Binding happens right after inflating, so the targets are the views of this layout and
        // not of an earlier one.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Dispatches on the clicked view's id. An id outside the four cases does nothing, and each
     * case opens a screen with no extras.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_settings:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.mine_noble:
                startActivity(new Intent(getContext(), VipCenterActivity.class));
                break;
            case R.id.cardview:
                // The own page is looked up by the user name stored in UserPrefs, read at tap
                // time, not by any field of this fragment.
                UserViewUtils.openUserCenter(getContext(), UserPrefs.getInstance(getContext()).getUserName());
                break;
            case R.id.mine_fans_group:
                startActivity(new Intent(getContext(), FansGroupActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds after super.onDestroyView, so the bound views are released along with the
        // fragment's view.
        unbinder.unbind();
    }
}
