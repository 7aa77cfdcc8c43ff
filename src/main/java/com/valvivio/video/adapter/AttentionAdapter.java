/*
 * Adapter for a ListView of followed users. Each row shows an avatar, ID, nickname, a check toggle
 * and a live badge. The check state is kept on each AttentionEntity, and getCheckedNames joins the
 * checked names into one string. Tapping a check icon flips the item's flag, redraws the icon and
 * then forwards the click to the listener given at construction. Tapping an avatar opens the
 * user's live room when the same live condition as the badge holds, and opens the user's page
 * otherwise.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.adapter.base.SimpleListAdapter;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.UserViewUtils;

public class AttentionAdapter extends SimpleListAdapter<AttentionEntity> {

    /**
     * Called after every check toggle, with the tapped icon as its argument.
     */
    private View.OnClickListener clickListener;

    public AttentionAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.clickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AttentionViewHolder clickHolder;
        // A new row is inflated only when there is no recycled view. A recycled row reuses the
        // holder stored in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_attention, parent, false);
            clickHolder = new AttentionViewHolder(view);
            view.setTag(clickHolder);
        } else {
            clickHolder = (AttentionViewHolder) view.getTag();
        }
        // Final copy for the click callbacks, which redraw the icon of this exact row.
        final AttentionViewHolder holder = clickHolder;
        AttentionEntity attention = getItems().get(position);
        UserViewUtils.loadAvatarDefault(context, attention.getLogourl(), clickHolder.avatar);
        clickHolder.idView.setText("ID:" + attention.getName());
        clickHolder.nameView.setText(attention.getNickname());

        // The icon is redrawn from the model on every bind, so a recycled row never shows a
        // previous item's check state.
        if (attention.isCheck()) {
            clickHolder.checkIcon.setImageResource(R.drawable.ic_checked_footheels);
        } else {
            clickHolder.checkIcon.setImageResource(R.drawable.ic_check);
        }

        // 正在直播标签
        AttentionEntity.LivingBean livingBean = attention.getLiving();
        // The badge shows only when status is 1 and permission is 0 or 7. Every other case hides
        // it, including a null living bean.
        if (livingBean != null && livingBean.getStatus() == 1) {
            if (livingBean.getPermission() == 7 || livingBean.getPermission() == 0) {
                clickHolder.livingFlag.setVisibility(View.VISIBLE);
                if (context != null)
                Glide.with(context).load(Integer.valueOf(R.drawable.icon_recommend_living)).into(clickHolder.livingFlag);
            } else
                clickHolder.livingFlag.setVisibility(View.GONE);
        } else {
            clickHolder.livingFlag.setVisibility(View.GONE);
        }

        // Listeners are set again on each bind so they capture the current position. The model
        // flag is flipped before the outer listener runs, so getCheckedNames already reflects the
        // tap.
        clickHolder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getItems().get(position).setCheck(!getItems().get(position).isCheck());
                if (getItems().get(position).isCheck()) {
                    holder.checkIcon.setImageResource(R.drawable.ic_checked_footheels);
                } else {
                    holder.checkIcon.setImageResource(R.drawable.ic_check);
                }
                clickListener.onClick(v);
            }
        });

        clickHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItems().get(position).getLiving() != null
                        && getItems().get(position).getLiving().getStatus() == 1
                        && (getItems().get(position).getLiving().getPermission() == 0 || getItems().get(position).getLiving().getPermission() == 7)){
                    // Casts context to Activity, so this adapter must be built with an Activity
                    // context for live-room clicks.
                    ShareUtils.watchLive((android.app.Activity) context, getItems().get(position).getLiving().getVid());
                } else {
                    UserViewUtils.openUserCenter(context, getItems().get(position).getName());
                }
            }
        });
        return view;
    }

    /**
     * Joins checked names with commas and drops the trailing comma. For example, "a" and "c"
     * checked gives "a,c", and nothing checked gives "".
     */
    public String getCheckedNames() {
        String checkedNames = "";
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i).isCheck()) {
                checkedNames = checkedNames + getItems().get(i).getName() + ",";
            }
        }
        if (checkedNames.length() > 0) {
            checkedNames = checkedNames.substring(0, checkedNames.length() - 1);
        }
        return checkedNames;
    }

    protected static class AttentionViewHolder {

        View rootView;
        ImageView checkIcon;
        ImageView avatar;
        TextView nameView;
        TextView idView;

        ImageView livingFlag;

        public AttentionViewHolder(View root) {
            rootView = root;
            checkIcon = (ImageView) rootView.findViewById(R.id.attention_iv_check);
            avatar = (ImageView) rootView.findViewById(R.id.attention_iv_head);
            nameView = (TextView) rootView.findViewById(R.id.attention_tv_name);
            idView = (TextView) rootView.findViewById(R.id.attention_tv_id);
            livingFlag = (ImageView) rootView.findViewById(R.id.icon_living_flag);
            // Text colour is set once, when the row is inflated, so it carries over to every reuse
            // of the row.
            nameView.setTextColor(Color.WHITE);
            idView.setTextColor(Color.WHITE);
        }
    }
}
