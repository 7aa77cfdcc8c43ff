/*
 * Fills a grid with up to four recommended users, each with an avatar, a nickname, a live badge
 * and a follow button. Row views are recycled through their tag, which holds the view holder.
 * Follow taps go to the AttentionCallback, and avatar taps go to the optional
 * AttentionClickCallback.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.callback.AttentionCallback;
import com.valvivio.video.utils.UserViewUtils;

import java.util.List;

public class RecommendGridAdapter extends BaseAdapter {
    private List<AttentionEntity> attentions;
    private Context context;

    private AttentionCallback listener;

    private AttentionClickCallback itemClickListener;

    public RecommendGridAdapter(Context context, List<AttentionEntity> attentions, AttentionCallback listener, AttentionClickCallback clickCallback) {
        this.context = context;
        this.attentions = attentions;
        this.listener = listener;
        this.itemClickListener = clickCallback;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid.
        if (attentions == null){
            return 0;
        }
        // Caps the cell count at four: 6 entries give 4 cells, and 3 entries give 3.
        return attentions.size() <=4 ? attentions.size() : 4;
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so a cell's entity reaches callers only through the two callbacks.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GridViewHolder holder;
        // A fresh view is inflated and its holder stored in the tag; a reused view gets its holder
        // back from that tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_recommend_gridview_layout, parent, false);
            holder = new GridViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GridViewHolder) view.getTag();
        }
        final AttentionEntity attention = attentions.get(position);

        //设置用户头像
        UserViewUtils.loadAvatarDefault(context, attention.getLogourl(), holder.photo);

        //显示用户昵称
        holder.nameText.setText(attention.getNickname());

        // The same rule as the RecyclerView variant applies (living present, status 1, permission
        // 7 or 0). The badge is made visible even when context is null and the image load is
        // skipped.
        if (attention.getLiving() != null && attention.getLiving().getStatus() == 1 &&
                (attention.getLiving().getPermission() == 7 || attention.getLiving().getPermission() == 0)) {
            holder.livingFlag.setVisibility(View.VISIBLE);
            if (context != null) {
                Glide.with(context).load(R.drawable.icon_recommend_living).into(holder.livingFlag);
            }
        } else {
            holder.livingFlag.setVisibility(View.GONE);
        }

        // Listeners are reassigned on each getView so a reused cell acts on its current entity.
        holder.attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is not null-checked, so the constructor must receive a non-null one.
                listener.accept(attention);
            }
        });

        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                if (itemClickListener != null){
                    itemClickListener.onItemClick(attention);
                }
            }
        });
        return view;
    }

    protected static class GridViewHolder {
        View itemView;
        TextView attentionButton;
        ImageView photo;

        TextView nameText;

        ImageView livingFlag;

        public GridViewHolder(View itemView) {
            this.itemView = itemView;
            attentionButton = (TextView) itemView.findViewById(R.id.recommend_attention);
            photo = (ImageView) itemView.findViewById(R.id.recommend_photo);
            nameText = (TextView) itemView.findViewById(R.id.recommend_name);
            livingFlag = (ImageView) itemView.findViewById(R.id.icon_living_flag);
        }
    }

    /**
     * Avatar-tap callback, shared with RecommendFootheelsAdapter.
     */
    public interface AttentionClickCallback {
        void onItemClick(AttentionEntity attentionEntity);
    }
}
