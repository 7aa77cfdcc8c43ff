/*
 * Binds recommended users into a RecyclerView, each with an avatar, a nickname, a live badge and a
 * follow button. The Context is captured from the parent in createHolder and reused by bindHolder.
 * Follow taps go to the AttentionCallback. Avatar taps go to the optional click callback, whose
 * type is declared in RecommendGridAdapter.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.callback.AttentionCallback;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.CircleImageView;

import java.util.List;

public class RecommendFootheelsAdapter extends RecyclerView.Adapter<RecommendFootheelsAdapter.FootheelsViewHolder> {
    /**
     * Held by reference, so the caller must notify the adapter after changing this list.
     */
    private List<AttentionEntity> attentions;
    /**
     * Set in createHolder; bindHolder relies on a holder having been created first.
     */
    private Context context;

    private AttentionCallback listener;

    /**
     * May be null; it is checked before each use.
     */
    private RecommendGridAdapter.AttentionClickCallback itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull FootheelsViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @NonNull
    @Override
    public FootheelsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * listener is called on follow taps without a null check, so it must be non-null.
     */
    public RecommendFootheelsAdapter(List<AttentionEntity> attentions, AttentionCallback listener, RecommendGridAdapter.AttentionClickCallback clickCallback) {
        this.attentions = attentions;
        this.listener = listener;
        this.itemClickListener = clickCallback;
    }

    public FootheelsViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is kept for avatar and badge loading in bindHolder.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_footheels, parent, false);
        return new FootheelsViewHolder(view);
    }

    public void bindHolder(@NonNull FootheelsViewHolder holder, int position) {
        final AttentionEntity attention = attentions.get(position);

        //设置用户头像
        UserViewUtils.loadAvatarDefault(context, attention.getLogourl(), holder.photo);

        //显示用户昵称
        holder.nameText.setText(attention.getNickname());

        // The badge is shown only when living data exists, its status is 1 and its permission is 7
        // or 0. For example, status 1 with permission 3 hides the badge.
        if (attention.getLiving() != null && attention.getLiving().getStatus() == 1 &&
                (attention.getLiving().getPermission() == 7 || attention.getLiving().getPermission() == 0)) {
            holder.livingFlag.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.icon_recommend_living).into(holder.livingFlag);
        } else {
            holder.livingFlag.setVisibility(View.GONE);
        }

        // Both listeners are replaced on every bind, so a recycled holder reports the entity it
        // currently shows.
        holder.attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.accept(attention);
            }
        });

        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(attention);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return attentions.size();
    }

    /**
     * Child views are looked up once per holder and reused across binds.
     */
    protected static class FootheelsViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView attentionButton;
        CircleImageView photo;

        AppCompatTextView nameText;

        AppCompatImageView livingFlag;

        public FootheelsViewHolder(View itemView) {
            super(itemView);
            attentionButton = (AppCompatTextView) itemView.findViewById(R.id.recommend_attention);
            photo = (CircleImageView) itemView.findViewById(R.id.recommend_photo);
            nameText = (AppCompatTextView) itemView.findViewById(R.id.recommend_name);
            livingFlag = (AppCompatImageView) itemView.findViewById(R.id.icon_living_flag);
        }
    }
}
