/*
 * Shows one user from a search result in a delegated list and lets the viewer follow or unfollow
 * that user from the row. onBindView wraps the row's view in a ViewHolder kept in a field, and
 * onBindData writes into whichever holder that field holds, so onBindView must have run first.
 * onBindData casts the item to SearchUserEntity and fills the avatar, name, gender badge,
 * signature and follow button. It sends avatar and row taps to the user's profile. Button taps go
 * to toggleFollow, which calls unfollow or follow and, on success, updates both the entity's
 * followed flag and the button.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.search.SearchUserEntity;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.CircleImageView;

public class SearchUserAdapterItem implements ItemViewDelegate<Object> {
    private Context context;
    private ViewHolder viewHolder;

    public SearchUserAdapterItem(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_list_layout;
    }

    @Override
    public void onBindView(BaseViewHolder holder) {
        viewHolder = new ViewHolder(holder.getItemView());
    }

    @Override
    public void onBindData(BaseViewHolder holder, Object item, int position) {
        // Any item that is not a SearchUserEntity throws here, so the adapter must route only such
        // items to this delegate.
        final SearchUserEntity user = (SearchUserEntity) item;
        UserViewUtils.loadAvatarDefault(context, user.getLogoUrl(), viewHolder.ivUserPhoto);
        viewHolder.ivUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserViewUtils.openUserCenter(context, user.getName());
            }
        });
        String tempName = UserViewUtils.getStringOrDefault(context, user.getName(), user.getNickname());
        viewHolder.tvUserName.setText(tempName);
        UserViewUtils.setGenderAgeBadge(viewHolder.tvUserSex, user.getGender(), "");
        viewHolder.tvUserSign.setText(user.getSignature());
        // Only the value 1 counts as followed; 0 or any other value shows the unchecked follow
        // label.
        if (user.getIsFollowed() == 1) {
            viewHolder.ivUserAttention.setChecked(true);
            viewHolder.ivUserAttention.setText("已关注");
        } else {
            viewHolder.ivUserAttention.setChecked(false);
            viewHolder.ivUserAttention.setText("关注");
        }

        viewHolder.ivUserAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at tap time, not bind time, so after a successful call flips
                // it, the next tap sends the opposite action.
                String action = user.getIsFollowed() == 1 ? "unfollow" : "follow";
                toggleFollow(action, viewHolder.ivUserAttention, user);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserViewUtils.openUserCenter(context, user.getName());
            }
        });
    }

    private void toggleFollow(String action, final AppCompatCheckedTextView follow, final SearchUserEntity user) {
        if ("unfollow".equals(action)) {
            ApiClient.unfollow(context, user.getName(), "", new f<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    DataEntity body = response.body();
                    // The button and flag change only when the body is present and its data is
                    // true; a null body or a false result leaves the row as it was.
                    if (body != null && body.getData()) {
                        ToastUtils.showRes(context, R.string.msg_unfollow_success);
                        user.setIsFollowed(0);
                        follow.setChecked(false);
                        follow.setText("关注");
                    }
                }

                @Override
                public void onLotusError(int code, String msg) {
                    super.onLotusError(code, msg);
                    // After the default error handling, a self-follow error code adds its own
                    // toast; other messages get nothing extra here.
                    if ("E_USER_FOLLOW_SELF".equals(msg)) {
                        ToastUtils.showRes(context, R.string.msg_is_yourself);
                    }
                }
            });
        } else {
            ApiClient.followUser(context, user.getName(), "", new f<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    DataEntity body = response.body();
                    if (body != null && body.getData()) {
                        user.setIsFollowed(1);
                        ToastUtils.showRes(context, R.string.msg_follow_success);
                        // If the user already follows back, the button reads as mutual; both
                        // branches check the button and differ only in the label.
                        if (user.getIsFans() == 1) {
                            follow.setChecked(true);
                            follow.setText("相互关注");
                        } else {
                            follow.setChecked(true);
                            follow.setText("已关注");
                        }
                    }
                }

                @Override
                public void onLotusError(int code, String msg) {
                    super.onLotusError(code, msg);
                    if ("E_USER_FOLLOW_SELF".equals(msg)) {
                        ToastUtils.showRes(context, R.string.msg_is_yourself);
                    }
                }
            });
        }
    }

    /**
     * Holds the row's views and the subscribe color; ButterKnife fills these fields through the
     * matching binding class.
     */
    public static class ViewHolder {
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

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Styling comes after bind because the fields are null until ButterKnife.bind has
            // assigned them; the color used below also comes from that binding.
            tvUserName.setTextColor(Color.WHITE);
            ivUserAttention.setBackgroundResource(R.drawable.selector_notice_subscribe_btn);
            ivUserAttention.setTextColor(color);
        }
    }
}
