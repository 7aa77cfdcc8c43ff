/*
 * Renders one user row in a list: avatar, display name, gender/age badge, signature and a follow
 * toggle, with extra content chosen by listType. onBindView builds a ViewHolder from the item view
 * and stores it in a field, and bindData then fills that stored holder, so each bindData call
 * relies on a preceding onBindView. Tapping the toggle sends a follow or unfollow request through
 * ApiClient. On success the callback updates both the UserEntity's followed flag and the button
 * label, which keeps later taps choosing the opposite action.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatCheckedTextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class UserAdapterItem implements ItemViewDelegate {

    private Context context;
    /**
     * Picks the row variant in bindData and updateFollow: 3 shows distance, 4 shows a level badge,
     * and 2, 5 and 6 can show the mutual-follow label.
     */
    private int listType;
    /**
     * Holder created by the latest onBindView call; bindData and the toggle's click handler read
     * its views.
     */
    ViewHolder viewHolder = null;

    @Override
    public void onBindData(BaseViewHolder holder, Object data, int position) {
        // data must be a UserEntity, or the cast throws ClassCastException.
        UserEntity entity = (UserEntity) data;
        bindData(holder, entity, position);
    }

    public UserAdapterItem(Context context, int listType) {
        this.context = context;
        this.listType = listType;
    }

    @Override
    public void onBindView(BaseViewHolder holder) {
        // Each call builds a fresh holder, which runs ButterKnife binding and the styling in the
        // ViewHolder constructor.
        viewHolder = new ViewHolder(holder.itemView);
    }

    public void bindData(BaseViewHolder<UserEntity> holders, final UserEntity user, int position) {
        UserViewUtils.loadAvatarDefault(context, user.getLogourl(), viewHolder.ivUserPhoto);
        viewHolder.ivUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserViewUtils.openUserCenter(context, user.getName());
            }
        });
        String formatNickname = UserViewUtils.getStringOrDefault(context, user.getName(), user.getNickname());
        viewHolder.tvUserName.setText(formatNickname);
        UserViewUtils.setGenderAgeBadge(viewHolder.tvUserSex, user.getGender(), user.getBirthday());
        viewHolder.tvUserSign.setText(user.getSignature());
        // The plain followed/unfollowed label is set for every list type first, and cases 2, 5 and
        // 6 below may then replace it.
        if (user.getFollowed() == 1) {
            viewHolder.ivUserAttention.setChecked(true);
            viewHolder.ivUserAttention.setText("已关注");
        } else {
            viewHolder.ivUserAttention.setChecked(false);
            viewHolder.ivUserAttention.setText("关注");
        }
        // listType 1 hides the follow button and opens a chat when the item is clicked
        switch (listType) {
            case 1:
                viewHolder.ivUserAttention.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.tvUserLevel.setVisibility(View.VISIBLE);
                UserViewUtils.setUserBadge(viewHolder.tvUserLevel, 1, user.getLevel());
                break;
            case 2:
            case 5:
            case 6:
                // Unfollowed users keep the "关注" label from above. Followed users who also have
                // getFaned() == 1 get the mutual label instead.
                if (user.getFollowed() == 1) {
                    if (user.getFaned() == 1) {
                        viewHolder.ivUserAttention.setChecked(true);
                        viewHolder.ivUserAttention.setText("相互关注");
                    } else {
                        viewHolder.ivUserAttention.setChecked(true);
                        viewHolder.ivUserAttention.setText("已关注");
                    }
                }
                break;
            case 3:
                viewHolder.tvUserDistance.setVisibility(View.VISIBLE);
                viewHolder.tvUserLevel.setVisibility(View.GONE);
                String distance = "";
                // Values of 1000 and above become kilometres with one decimal, for example 1500
                // gives "1.5km", while 999 gives "999m". String.format uses the default locale, so
                // the decimal separator can differ.
                if (user.getDistance() >= 1000) {
                    distance = String.format("%.1f", (float) user.getDistance() / 1000) + "km";
                } else {
                    distance = user.getDistance() + "m";
                }
                viewHolder.tvUserDistance.setText(distance);
                break;
        }
        viewHolder.ivUserAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is read when the tap happens rather than at bind time, so it reflects
                // any follow state changed by an earlier successful request.
                String action = user.getFollowed() == 1 ? "unfollow" : "follow";
                updateFollow(action, viewHolder.ivUserAttention, user);
            }
        });
        holders.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In list type 1 a chat opens only when the user has a non-empty name. Otherwise
                // the tap does nothing.
                if (listType == 1) {
                    if (user != null && !TextUtils.isEmpty(user.getName())) {
                        ChatUtil.openChatRoomByNumber(context, user.getName());
                    }
                } else {
                    UserViewUtils.openUserCenter(context, user.getName());
                }
            }
        });

    }

    private void updateFollow(String action, final AppCompatCheckedTextView button, final UserEntity user) {
        if ("follow".equals(action)) {
            // The button and user passed in are updated only inside this asynchronous callback,
            // after the server responds.
            ApiClient.followUser(context, user.getName(), "", new com.lzy.okgo.b.f<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    DataEntity message = response.body();
                    // A null body or a false result leaves the flag, the button and the toast
                    // untouched.
                    if (message != null && message.getData()) {
                        // Posts an EventBusMessage with code 38 to the default bus, and this
                        // happens only after a successful follow; unfollow posts nothing.
                        EventBus.getDefault().post(new EventBusMessage(38));
                        user.setFollowed(1);
                        ToastUtils.showToast(context, R.string.msg_follow_success);
                        // This repeats the bindData rule so the label after a tap matches what a
                        // rebind would show: mutual only for list types 2, 5 and 6.
                        if (user.getFaned() == 1 && (listType == 5 || listType == 2 || listType == 6)) {
                            button.setChecked(true);
                            button.setText("相互关注");
                        } else {
                            button.setChecked(true);
                            button.setText("已关注");
                        }
                    }
                }

                @Override
                public void onLotusError(int errorCode, String uerror) {
                    // The base handler runs first. Two known error codes then map to string
                    // resources, and any other code is shown as the raw text.
                    super.onLotusError(errorCode, uerror);
                    if ("E_USER_FOLLOW_SELF".equals(uerror)) {
                        ToastUtils.showToast(context, R.string.msg_is_yourself);
                    } else if ("E_USER_NOT_EXISTS".equals(uerror)) {
                        ToastUtils.showToast(context, R.string.user_not_exists);
                    } else {
                        ToastUtils.showToast(context, uerror);
                    }
                }
            });
        } else if ("unfollow".equals(action)) {
            ApiClient.unfollow(context, user.getName(), "", new com.lzy.okgo.b.f<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    DataEntity message = response.body();
                    // On success the label always returns to "关注" whatever listType is, because
                    // this branch has no mutual check.
                    if (message != null && message.getData()) {
                        ToastUtils.showToast(context, R.string.msg_unfollow_success);
                        user.setFollowed(0);
                        button.setChecked(false);
                        button.setText("关注");
                    }
                }

                @Override
                public void onLotusError(int errorCode, String uerror) {
                    super.onLotusError(errorCode, uerror);
                    if ("E_USER_FOLLOW_SELF".equals(uerror)) {
                        ToastUtils.showToast(context, R.string.msg_is_yourself);
                    } else if ("E_USER_NOT_EXISTS".equals(uerror)) {
                        ToastUtils.showToast(context, R.string.user_not_exists);
                    } else {
                        ToastUtils.showToast(context, uerror);
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutRes() {
        // The ViewHolder's @BindView ids must exist in this layout, or binding throws.
        return R.layout.item_user_list_layout;
    }

    /**
     * Fields are filled by the generated binding, which looks up each id in the item view and
     * resolves the color resource to an int.
     */
    static class ViewHolder {
        @BindView(R.id.iv_user_photo)
        CircleImageView ivUserPhoto;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_user_sex)
        TextView tvUserSex;
        @BindView(R.id.tv_user_level)
        TextView tvUserLevel;
        @BindView(R.id.tv_user_sign)
        TextView tvUserSign;
        @BindView(R.id.tv_user_distance)
        TextView tvUserDistance;
        @BindView(R.id.iv_user_attention)
        AppCompatCheckedTextView ivUserAttention;

        @BindColor(R.color.notice_subcribe_text_color_selector_footheels)
        int color;

        /**
         * Fields stay null until ButterKnife.bind runs, so the styling calls must follow it.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            tvUserName.setTextColor(Color.WHITE);
            // The background selector and the ColorStateList let the toggle's look follow view
            // state such as checked, so setChecked in bindData and updateFollow changes its
            // appearance.
            ivUserAttention.setBackgroundResource(R.drawable.selector_notice_subscribe_btn);
            ivUserAttention.setTextColor(AppCompatResources.getColorStateList(view.getContext(),
                    R.color.notice_subcribe_text_color_selector_footheels));
            tvUserSign.setTextColor(Color.WHITE);
        }
    }
}
