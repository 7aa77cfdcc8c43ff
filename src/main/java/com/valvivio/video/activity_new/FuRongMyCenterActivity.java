/*
 * Shows the profile page of the user whose name is stored in UserPrefs, as a screen of its own.
 * onCreate builds a four-column grid of function tiles. Every onResume sends two requests again:
 * one for the user info and one for the function list, so the page refreshes each time it returns
 * to the front. The user record from the info request goes to UserViewUtils to fill the header,
 * and is kept in the user field to supply the share link. onClick branches on the tapped view's id
 * to back, settings, share, the user card and messages.
 */
package com.valvivio.video.activity_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.SettingActivity;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.adapter_new.MineFuncAdapter;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.PersonalListEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.activity_new.activity.message.MessageActivity;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

import java.util.List;

/**
 * The "Mine" page as a screen of its own (opened from a main page's photo): the logged-in user's
 * photo, name, badges and counts from the server, the function grid, settings and messages.
 */
public class FuRongMyCenterActivity extends BaseActivity {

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
    AppCompatImageView ivUnread;
    Space mSpaceStatus;

    private MineFuncAdapter funcAdapter;
    private User user;

    /**
     * Returns true to the base class. mLeftLl and ivUnread are used in onCreate and onResume but
     * are never assigned in this class, so they must already be set by the time those run.
     */
    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_footheels_my_center);
        funcAdapter = new MineFuncAdapter(this);
        // Each tile tap opens WebViewActivity with the tapped entry's title and URL. The adapter
        // starts empty and is filled in onResume.
        funcAdapter.setOnItemClickListener((holder, entity, position) -> startActivity(new Intent(this, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_TITLE, entity.getTitle())
                .putExtra(WebViewActivity.EXTRA_KEY_URL, entity.getUrl())));
        // Span count 4 gives four tiles per row; for example, 10 entries lay out as rows of 4, 4
        // and 2.
        mLeftLl.setLayoutManager(new GridLayoutManager(this, 4));
        mLeftLl.setAdapter(funcAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The marker is visible only when the boolean pref "is_ignore_update" is true, and hidden
        // when the key is absent. It is checked again on every resume.
        ivUnread.setVisibility(UserPrefs.get(this).getBoolean("is_ignore_update", false) ? View.VISIBLE : View.GONE);
        ApiClient.getUserInfo(this, UserPrefs.getInstance(this).getUserName(), new f<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                // Both body and user must be present, and the result is dropped if the activity is
                // already finishing, so a late reply does not touch a closing screen.
                if (response.body() != null && response.body().getUser() != null && !isFinishing()) {
                    // Kept for the share action. A later failed request leaves the record from an
                    // earlier resume in place.
                    user = response.body().getUser();
                    UserViewUtils.showMyCenter(findViewById(R.id.fu_rong_my_center_layout), user);
                }
            }
        });
        // On every resume the reply replaces the adapter's whole list. A null body keeps the tiles
        // already shown.
        ApiClient.getMineFunctions(this, new f<List<PersonalListEntity>>() {
            @Override
            public void onSuccess(Response<List<PersonalListEntity>> response) {
                if (response.body() != null) {
                    funcAdapter.setList(response.body());
                }
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.mine_settings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.mine_share:
                // user stays null until the first user-info reply arrives, so a share tap before
                // then does nothing.
                if (user != null) {
                    // A plain-text ACTION_SEND carrying the share URL, offered through a chooser
                    // titled with the share string.
                    Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, user.getShare_url());
                    startActivity(Intent.createChooser(share, getString(R.string.share)));
                }
                break;
            case R.id.cardview:
                // Opens the user center for the same stored user name that onResume uses to fetch
                // the info.
                UserViewUtils.openUserCenter(this, UserPrefs.getInstance(this).getUserName());
                break;
            case R.id.message_layout:
                startActivity(new Intent(this, MessageActivity.class));
                break;
        }
    }
}
