/*
 * Fills a guard-list row from a GuardUserEntity. The guardian type picks the badge image, label
 * and level colors, then the avatar, nickname and user level are set. The showDeadline flag chosen
 * at construction switches the bottom line between two modes. In deadline mode the row shows the
 * remaining days and a recharge icon that reports the position through listener.onItemLongClick.
 * Otherwise it shows only the guard label and a follow checkbox that reports through
 * listener.onItemClick. Visibility is set on each bind for every view it touches, because holders
 * are reused for other rows.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.guard.GuardUserEntity;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.UserViewUtils;

public class GuardUserAdapterItem implements ItemViewDelegate {

    private Context context;
    /**
     * Set by the only constructor and never changed, so it decides the bottom-line mode of every
     * row this item binds.
     */
    private boolean showDeadline = true;
    /**
     * May be null; both click handlers check it before calling.
     */
    GuardUserAdapter.OnItemActionListener listener;

    public GuardUserAdapterItem(Context context, boolean showDeadline, GuardUserAdapter.OnItemActionListener listener) {
        this.context = context;
        this.showDeadline = showDeadline;
        this.listener = listener;
    }

    @Override
    public void onBindView(BaseViewHolder guardUserEntityBaseViewHolder) {

    }

    @Override
    public void onBindData(BaseViewHolder guardUserEntityBaseViewHolder, Object guardUserEntity, int i) {
        bindGuard(guardUserEntityBaseViewHolder, (GuardUserEntity) guardUserEntity, i);
    }

    public void bindGuard(BaseViewHolder<GuardUserEntity> guardUserEntityBaseViewHolder, GuardUserEntity guardUserEntity, int i) {
        // Stays empty when the guardian type is not 1, 2 or 3, so the bottom line then shows only
        // the deadline text, or nothing.
        String guardName = "";
        TextView userLevelTv = (TextView) guardUserEntityBaseViewHolder.getView(R.id.user_guard_level_tv);
        userLevelTv.setText(guardUserEntity.getGuardianLevel() + "");
        // Types 1, 2 and 3 each pick a matching badge drawable, label string, level background and
        // text color; for example, type 3 gives ic_guard_love1, love_guard and guard_love. Any
        // other value clears the badge with resource 0 and hides the level.
        if (1 == guardUserEntity.getGuardianType()) {
            guardUserEntityBaseViewHolder.setBackgroundResource(R.id.tv_guard_list_level_image, R.drawable.ic_guard_normal1);
            guardName = guardUserEntityBaseViewHolder.getContext().getString(R.string.silent_guard);
            userLevelTv.setVisibility(View.VISIBLE);
            userLevelTv.setBackgroundResource(R.drawable.ic_guard_normal_level);
            userLevelTv.setTextColor(guardUserEntityBaseViewHolder.getContext().getResources().getColor(R.color.guard_normal));
        } else if (2 == guardUserEntity.getGuardianType()) {
            guardUserEntityBaseViewHolder.setBackgroundResource(R.id.tv_guard_list_level_image, R.drawable.ic_guard_live1);
            guardName = guardUserEntityBaseViewHolder.getContext().getString(R.string.life_guard);
            userLevelTv.setBackgroundResource(R.drawable.ic_guard_live_level);
            userLevelTv.setTextColor(guardUserEntityBaseViewHolder.getContext().getResources().getColor(R.color.guard_live));
            userLevelTv.setVisibility(View.VISIBLE);
        } else if (3 == guardUserEntity.getGuardianType()) {
            guardUserEntityBaseViewHolder.setBackgroundResource(R.id.tv_guard_list_level_image, R.drawable.ic_guard_love1);
            guardName = guardUserEntityBaseViewHolder.getContext().getString(R.string.love_guard);
            userLevelTv.setBackgroundResource(R.drawable.ic_guard_love_level);
            userLevelTv.setTextColor(guardUserEntityBaseViewHolder.getContext().getResources().getColor(R.color.guard_love));
            userLevelTv.setVisibility(View.VISIBLE);
        } else {
            guardUserEntityBaseViewHolder.setBackgroundResource(R.id.tv_guard_list_level_image, 0);
            userLevelTv.setVisibility(View.GONE);
        }
        guardUserEntityBaseViewHolder.loadImage(R.id.tv_guard_list_headimg, guardUserEntity.getLogoUrl(), R.drawable.somebody);
        guardUserEntityBaseViewHolder.setText(R.id.tv_guard_list_name, guardUserEntity.getNickname());

        TextView lvView = (TextView) guardUserEntityBaseViewHolder.getView(R.id.user_level_new_tv);
        UserViewUtils.setUserBadge(lvView, 1, guardUserEntity.getLevel());
        ImageView iv = (ImageView) guardUserEntityBaseViewHolder.getView(R.id.iv_user_guard_recharge);
        CheckBox checkBox = (CheckBox) guardUserEntityBaseViewHolder.getView(R.id.iv_user_guard_follow);
        TextView timeView = (TextView) guardUserEntityBaseViewHolder.getView(R.id.tv_guard_list_time);
        if (showDeadline) {
            // The remaining days are computed from getExpireTime and inserted into the
            // txt_guard_deadline format after the guard label. The same number, as text, is passed
            // to setStyledText as the part to style, with R.color.day and the values 0 and 12.
            String formatString = guardName + ""
                    + String.format(guardUserEntityBaseViewHolder.getContext().getString(R.string.txt_guard_deadline),
                    TimeUtils.getRemainingDays(guardUserEntity.getExpireTime()));
            ShareUtils.setStyledText(context, timeView, formatString, new String[]{TimeUtils.getRemainingDays(guardUserEntity.getExpireTime()) + ""},
                    new int[]{R.color.day}, new int[]{0}, new int[]{12});
            iv.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
            // The listener is reattached on each bind so that the click reports this bind's
            // position i.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(i);
                    }
                }
            });
        } else {
            guardUserEntityBaseViewHolder.setText(R.id.tv_guard_list_time, guardName);
            iv.setVisibility(View.GONE);
            // Compared by name, so on the signed-in user's own row the follow checkbox is hidden.
            if (!YZBApplication.getCurrentUser().getName().equals(guardUserEntity.getName())) {
                checkBox.setVisibility(View.VISIBLE);
                // Both states are set explicitly so that a recycled checkbox does not keep the
                // previous row's check.
                if (guardUserEntity.isFollowed()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setVisibility(View.GONE);
            }
            // A tap toggles the checkbox's own checked state before onItemClick receives the
            // position.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(i);
                    }
                }
            });
        }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_guard_layout;
    }
}
