/*
 * Draws one nearby-user cell from a NearByUsersEntity. onBindView wraps the item view in a
 * ButterKnife holder and keeps its context. onBindData casts the data and fills in the avatar,
 * nickname, gender icon, and the location with distance. Tapping the row opens that user's center
 * page and tapping the chat icon opens a chat; both use the entity's getName() value.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.NearByUsersEntity;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.utils.DistanceFormatter;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.SelectableRoundImageView;

public class NearByPeopleAdapterItem implements ItemViewDelegate {

    @Override
    public void onBindData(BaseViewHolder viewHolder, Object data, int position) {
        bindPeopleItem(viewHolder, (NearByUsersEntity) data, position);
    }

    /**
     * Set in onBindView and read by bindPeopleItem and its click listeners, so onBindView has to
     * run before any data is bound.
     */
    private Context context;
    ViewHolder holder;

    @Override
    public void onBindView(BaseViewHolder viewHolder) {
        holder = new ViewHolder(viewHolder.itemView);
        context = viewHolder.itemView.getContext();
    }

    /**
     * The parameter holder is the adapter's BaseViewHolder, while this.holder is the ButterKnife
     * holder with the named views.
     */
    public void bindPeopleItem(BaseViewHolder<NearByUsersEntity> holder, final NearByUsersEntity item, int position) {
        if (item == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            UserViewUtils.loadAvatarDefault(holder.getContext(), item.getLogourl(), this.holder.iv_thumb);
            this.holder.tvNick.setText(item.getNickname());
            this.holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserCenterActivity.class);
                    // getName() is the value put under the extra_user_id key, and the chat
                    // listener below uses the same value.
                    intent.putExtra("extra_user_id", item.getName());
                    context.startActivity(intent);
                }
            });
            this.holder.ivChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatUtil.openChatRoomByNumber(context, item.getName());
                }
            });
            // The location and the formatted distance are joined with no separator between them.
            this.holder.tvDistance.setText(item.getLocation()+DistanceFormatter.format(item.getDistance()));
            UserViewUtils.setGenderIcon(this.holder.tvGender, item.getGender());
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_nearyby_people_layout;
    }

    static class ViewHolder {
        @BindView(R.id.iv_user_photo)
        SelectableRoundImageView iv_thumb; // 头像
        @BindView(R.id.tv_user_nickname)
        AppCompatTextView tvNick; //昵称
        @BindView(R.id.tv_gender)
        AppCompatTextView tvGender;
        @BindView(R.id.tv_user_distance)
        AppCompatTextView tvDistance;
        @BindView(R.id.iv_private_chat)
        AppCompatImageView ivChat;
        @BindView(R.id.people_layout)
        RelativeLayout itemLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
