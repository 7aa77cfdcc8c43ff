/*
 * Fills the header of a fan-group screen: anchor avatar, fan-level icon, group name, monthly rank,
 * monthly experience, member count and a pile of member avatars. onBindViews must run first,
 * because it looks up every view and attaches the navigation listeners; bindData then fills those
 * views from a MineFansGroupEntity. The member pile, the expand arrow and the member row open the
 * member list with the userId field, which bindData takes from the signed-in user rather than from
 * the entity. The rank and monthly-experience rows open the rank screen. The rename row is rewired
 * on every bind so that it sees that bind's entity.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.FansGroupRankActivity;
import com.valvivio.video.activity_new.RegimentMemberActivity;
import com.valvivio.video.activity_new.RenameFansActivity;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.MineFansGroupEntity;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.CircleImageView;
import com.valvivio.video.view.PileLayout;

public class FansGroupHeadItem implements ViewItem {

    private CircleImageView   anchorLogo;
    private AppCompatImageView fansLevel;
    private AppCompatTextView  groupName;
    private PileLayout        fansList;
    private AppCompatTextView  monthExp;
    private AppCompatTextView  monthRank;
    private AppCompatTextView  member;
    private AppCompatImageView openFansList;
    private ViewGroup memberLayout;
    private ViewGroup rankLayout;
    private ViewGroup changeNameLayout;
    private ViewGroup monthExpLayout;

    private Context context;
    /**
     * Holds the signed-in user's name from the last bindData; member-list clicks read it when
     * tapped, so a tap before any bind sends null.
     */
    private String  userId;

    public FansGroupHeadItem(Context mContext) {
        this.context = mContext;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_fans_head;
    }

    @Override
    public void onBindViews(View root) {
        anchorLogo = root.findViewById(R.id.ic_anchor_logo);
        fansLevel = root.findViewById(R.id.ic_fans_level);
        groupName = root.findViewById(R.id.tv_fans_group_name);
        fansList = root.findViewById(R.id.fans_list);
        monthExp = root.findViewById(R.id.tv_month_exp);
        monthRank = root.findViewById(R.id.tv_month_rank);
        member = root.findViewById(R.id.tv_member);
        rankLayout = root.findViewById(R.id.rank_layout);
        memberLayout = root.findViewById(R.id.member_layout);
        changeNameLayout = root.findViewById(R.id.change_name_layout);
        openFansList = root.findViewById(R.id.iv_openFansList);
        monthExpLayout = root.findViewById(R.id.month_exp_layout);
        // The avatar pile, the arrow and the member row all start the same member screen with the
        // same extra key and value.
        fansList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, RegimentMemberActivity.class).putExtra("extra_user_id", userId));
            }
        });
        openFansList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, RegimentMemberActivity.class).putExtra("extra_user_id", userId));
            }
        });
        memberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, RegimentMemberActivity.class).putExtra("extra_user_id", userId));
            }
        });

        // The rank screen is started with no extras, from either the rank row or the
        // monthly-experience row.
        rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, FansGroupRankActivity.class));
            }
        });

        monthExpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, FansGroupRankActivity.class));
            }
        });
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        MineFansGroupEntity entity = (MineFansGroupEntity) model;
        bindData(entity, position);
    }


    public void bindData(final MineFansGroupEntity entity, int position) {
        UserViewUtils.loadAvatarDefault(context, entity.getLogoUrl(), anchorLogo);
        UserViewUtils.setFanLevelIcon(entity.getLevel(), fansLevel);
        // Taken from the current user, not the entity, so the member list opens for the signed-in
        // user whichever entity is bound.
        userId = YZBApplication.getCurrentUser().getName();
        groupName.setText(entity.getGroupName());
        // Concatenating with "" makes each count a String, so setText shows the number instead of
        // treating an int as a string resource ID.
        monthRank.setText(entity.getMonthRank() + "");
        monthExp.setText(entity.getExpOfMonth() + "");
        member.setText(entity.getMemberCount() + "");


        // With a null or empty logo list the pile is not touched at all.
        if (entity.getLogoList() != null && entity.getLogoList().size() > 0) {
            fansList.setRightToLeft(true);
            fansList.setItemStyle(R.color.bg_yellow, 24, 24);
            fansList.setUrls(entity.getLogoList());
        }

        changeNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fid of 0 blocks renaming with a toast; any other value opens the rename screen
                // seeded with the current group name.
                if (entity.getFid() == 0) {
                    ToastUtils.show(context,R.string.cannot_rename);
                } else {
                    context.startActivity(new Intent(context, RenameFansActivity.class).putExtra("fans_group_name", entity.getGroupName()));
                }
            }
        });
    }
}
