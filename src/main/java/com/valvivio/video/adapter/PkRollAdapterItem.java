package com.valvivio.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.pk.PkRollListEntity;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

public class PkRollAdapterItem implements ViewItem<PkRollListEntity> {

    /**
     * Set in onBindViews, which must run before onUpdateViews, because bindData reads it.
     */
    ViewHolder holder;
    private Context context;

    public PkRollAdapterItem(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_pk_roll_layout;
    }

    @Override
    public void onBindViews(View itemView) {
        holder=new ViewHolder(itemView);
    }

    /**
     * Left empty, so all filling happens in onUpdateViews.
     */
    @Override
    public void onSetViews() {

    }

    static class ViewHolder {

        @BindView(R.id.pk_roll)
        TextView pkRoll;
        @BindView(com.scmagic.footish.R.id.contribute_photo)
        MyUserPhoto contributePhoto;
        @BindView(R.id.pk_guard)
        ImageView pkGuard;

        @BindView(R.id.pk_name)
        TextView pkName;
        @BindView(R.id.user_vip_level)
        ImageView userVipLevel;
        @BindView(R.id.user_vip_noble)
        ImageView userVipNoble;

        @BindView(R.id.user_guard_level_tv)
        TextView userGuardLevelTv;
        @BindView(R.id.pk_contribution)
        TextView pkContribution;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onUpdateViews(PkRollListEntity model, int position) {
        bindData(model, position);
    }

    public void bindData(PkRollListEntity pkEntity, int position) {
        // The level is written even when the guardian views are hidden further down.
        holder.userGuardLevelTv.setText(pkEntity.getGuardianLevel() + "");

        // A hidden-on-list entry gets the mystery avatar and name instead of its real ones.
        if (pkEntity.isListStealth()) {
            holder.contributePhoto.setImageResource(R.drawable.ic_mystery_man);
            holder.pkName.setText(R.string.mystery_man);
        } else {
            UserViewUtils.loadAvatar(context, pkEntity.getLogoUrl(), holder.contributePhoto);
            holder.pkName.setText(pkEntity.getNickname());
        }

        // Both views are made visible first, because the final else hides them and the row may be
        // reused.
        holder.userGuardLevelTv.setVisibility(View.VISIBLE);
        holder.pkGuard.setVisibility(View.VISIBLE);
        holder.pkContribution.setText(pkEntity.getScore() + "");
        // Badge kinds 2 and 5 are passed to UserViewUtils together with the VIP and noble levels.
        holder.userVipLevel.setImageDrawable(UserViewUtils.getBadgeDrawable(context, 2,
                pkEntity.getVipLevel()));
        holder.userVipNoble.setImageDrawable(UserViewUtils.getBadgeDrawable(context, 5,
                pkEntity.getNobelLevel()));

        // Guardian types 3, 2 and 1 each pick their own icon and level background. Any other value
        // hides both views.
        if (pkEntity.getGuardianType() == 3) {
            holder.pkGuard.setBackgroundResource(R.drawable.ic_guard_love1);
            holder.userGuardLevelTv.setBackgroundResource(R.drawable.ic_guard_love_level);
        } else if (pkEntity.getGuardianType() == 2) {
            holder.pkGuard.setBackgroundResource(R.drawable.ic_guard_live1);
            holder.userGuardLevelTv.setBackgroundResource(R.drawable.ic_guard_live_level);
        } else if (pkEntity.getGuardianType() == 1) {
            holder.pkGuard.setBackgroundResource(R.drawable.ic_guard_normal1);
            holder.userGuardLevelTv.setBackgroundResource(R.drawable.ic_guard_normal_level);
        } else {
            holder.userGuardLevelTv.setVisibility(View.GONE);
            holder.pkGuard.setVisibility(View.GONE);
        }

        // Position 3 shows "4" with no background. Positions 0 to 2 show no text and use medal
        // images 1 to 3.
        if(position>=3) {
            holder.pkRoll.setBackground(null);
            holder.pkRoll.setText("" + (position + 1));
        }else {
            holder.pkRoll.setText("");
            int[] resId = {
                    R.drawable.ic_pk_roll1,
                    R.drawable.ic_pk_roll2,
                    R.drawable.ic_pk_roll3,
            };
            // Guards the array index. A negative position keeps whatever background the view
            // already had.
            if(position>=0&&position<3)
            holder.pkRoll.setBackgroundResource(resId[position]);
        }
    }
}
