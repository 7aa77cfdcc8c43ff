/*
 * Binds one user row of a follower-style list, with a mode fixed at construction choosing which
 * parts show. onBindViews caches the views and takes the context from the row. onSetViews adds a
 * checked-change listener that writes the box state into whatever user is stored as the box's tag.
 * bindUser fills the row for one user, branches on mode, and wires the box's click to a follow
 * request.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.net.AppConfigLoader;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

public class FollowerFansItem implements ViewItem {

    private MyUserPhoto photoView;
    private CheckBox followCb;
    private TextView nicknameTv;
    private TextView signatureTv;
    private TextView distanceTv;
    private TextView liveInfoTv;
    private Context context;
    /**
     * Set by subclasses. Modes 0, 1, 2 and 4 go through bindDetailInfo, and 3 and 5 through
     * bindCompactInfo. Any other value gets only the shared lines before and after the branch.
     */
    private int mode = 0;

    private View extInfoLayout;
    private TextView genderTv;
    private TextView constellationTv;
    private TextView levelTv;
    private ImageView vipLevelIv;
    private ImageView anchorLevelIv;

    @Override
    public void onUpdateViews(Object model, int position) {
        // The model is cast without a check, so it must be a UserEntity. A null model fails at the
        // first getter in bindUser.
        bindUser((UserEntity) model, position);
    }

    protected FollowerFansItem(int mode) {
        this.mode = mode;
    }

    @Override
    public void onBindViews(View view) {
        // The context comes from the row view, so it stays null until this runs, and bindUser and
        // its click handlers rely on it.
        context = view.getContext();
        photoView = (MyUserPhoto) view.findViewById(R.id.my_user_photo);
        followCb = (CheckBox) view.findViewById(R.id.follow_cb);
        nicknameTv = (TextView) view.findViewById(R.id.nickname_tv);
        signatureTv = (TextView) view.findViewById(R.id.signature_tv);
        distanceTv = (TextView) view.findViewById(R.id.distance_tv);
        liveInfoTv = (TextView) view.findViewById(R.id.live_info_tv);

        extInfoLayout = view.findViewById(R.id.user_ext_info_ll);
        genderTv = (TextView) view.findViewById(com.scmagic.footish.R.id.user_gender_tv);
        constellationTv = (TextView) view.findViewById(R.id.user_constellation_tv);
        levelTv = (TextView) view.findViewById(com.scmagic.footish.R.id.user_level_tv);
        vipLevelIv = (ImageView) view.findViewById(com.scmagic.footish.R.id.user_vip_level_iv);
        anchorLevelIv = (ImageView) view.findViewById(R.id.user_anchor_level_iv);
    }

    @Override
    public void onSetViews() {
        // Taking the user from the tag lets one listener serve whichever user bindUser stored
        // last; before any bind the tag is null and the change is ignored. followCb is
        // dereferenced here, so onBindViews must run first.
        followCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserEntity user = (UserEntity) buttonView.getTag();
                if (user != null) {
                    user.setSelected(isChecked);
                }
            }
        });
    }

    public void bindUser(final UserEntity entity, int position) {
        // The tag has to be set before setChecked below. setChecked fires the listener from
        // onSetViews, which writes into the tagged user, so setting the tag later would change the
        // previous user of the row.
        followCb.setTag(entity);
        UserViewUtils.loadAvatar(context, entity.getLogourl(), photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserViewUtils.openUserCenter(context, entity.getName());
            }
        });
        signatureTv.setText(entity.getSignature());
        String nickname = UserViewUtils.getStringOrDefault(context, entity.getName(), entity.getNickname());
        nicknameTv.setText(nickname);
        photoView.setIsVip(entity.getVip());
        if (mode == 0) {
            // A getFaned value of 1 gets the mutual-fans art; any other value, 0 included, gets
            // the mutual-follow art.
            if (entity.getFaned() != 1) {
                followCb.setBackgroundResource(R.drawable.btn_mutual_follow);
            } else {
                followCb.setBackgroundResource(R.drawable.btn_mutual_fans);
            }
            bindDetailInfo(false, entity);
        } else if (mode == 5) {
            followCb.setVisibility(View.GONE);
            bindCompactInfo(false, entity);
        } else if (mode == 1) {
            followCb.setBackgroundResource(R.drawable.btn_mutual_follow);
            bindDetailInfo(false, entity);
        } else if (mode == 2) {
            distanceTv.setVisibility(View.VISIBLE);
            liveInfoTv.setVisibility(View.GONE);
            // Distances of 1000 or more become kilometres with one decimal, so 1500 gives 1.5km;
            // smaller values get an m suffix.
            String distanceStr = entity.getDistance() >= 1000 ?
                    (String.format("%.1f", entity.getDistance() / 1000.0F) + "km") :
                    (entity.getDistance() + "m");

            distanceTv.setText(distanceStr);
            liveInfoTv.setText(context.getResources().getString(R.string.discover_anchor_subtitle_recommend, entity.getFans_count(), entity.getLike_count()));
            bindDetailInfo(true, entity);
        } else if (mode == 3) {
            followCb.setVisibility(View.GONE);
            liveInfoTv.setVisibility(View.GONE);
            bindCompactInfo(true, entity);
        } else if (mode == 4) {
            bindDetailInfo(true, entity);
        }

        // An already-followed user forces the box on, and through the checked-change listener that
        // also marks the user selected. Otherwise the box mirrors isSelected.
        if (entity.getFollowed() != 1) {
            followCb.setChecked(entity.isSelected());
        } else {
            followCb.setChecked(true);
        }
        followCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox toggles itself before its click listener runs, so isChecked is
                // already the new state, and it is stored as followed 1 or 0 before the request.
                if (followCb.isChecked()) {
                    entity.setFollowed(1);
                } else {
                    entity.setFollowed(0);
                }
                // Nothing in this class enables the box again; the view is passed on to
                // followUser.
                followCb.setEnabled(false);
                AppConfigLoader.followUser(context, entity.getName(), entity.getFollowed() == 1, view);
            }
        });
    }

    private void bindDetailInfo(boolean hasInfo, UserEntity entity) {
        if (hasInfo) {
            UserViewUtils.setGenderAgeBadge(genderTv, entity.getGender(), entity.getBirthday());
            UserViewUtils.setTextOrHide(constellationTv, entity.getBirthday());
            UserViewUtils.setUserBadge(levelTv, 1, entity.getLevel());
            UserViewUtils.setUserBadge(vipLevelIv, 2, entity.getVip_level());
            UserViewUtils.setUserBadge(anchorLevelIv, 3, entity.getAnchor_level());
            extInfoLayout.setVisibility(View.VISIBLE);
        } else {
            UserViewUtils.setGenderIcon(nicknameTv, entity.getGender());
            extInfoLayout.setVisibility(View.GONE);
        }
        // The signed-in user's own row keeps the box INVISIBLE rather than GONE, so its space
        // stays. This check runs only for modes 0, 1, 2 and 4.
        if (UserPrefs.getInstance(context).getUserName().equals(entity.getName())) {
            followCb.setVisibility(View.INVISIBLE);
        } else {
            followCb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This is the same as bindDetailInfo without the own-account check, which leaves the box as
     * the caller set it (gone for modes 3 and 5).
     */
    private void bindCompactInfo(boolean hasInfo, UserEntity entity) {
        if (hasInfo) {
            UserViewUtils.setGenderAgeBadge(genderTv, entity.getGender(), entity.getBirthday());
            UserViewUtils.setTextOrHide(constellationTv, entity.getBirthday());
            UserViewUtils.setUserBadge(levelTv, 1, entity.getLevel());
            UserViewUtils.setUserBadge(vipLevelIv, 2, entity.getVip_level());
            UserViewUtils.setUserBadge(anchorLevelIv, 3, entity.getAnchor_level());
            extInfoLayout.setVisibility(View.VISIBLE);
        } else {
            UserViewUtils.setGenderIcon(nicknameTv, entity.getGender());
            extInfoLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.item_follower_fans;
    }

}
