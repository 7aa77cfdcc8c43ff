/*
 * Lists the users who got a share of a finished red pack, with an avatar, name, time and coin
 * amount in each row. Stealth users show a fixed mystery name and avatar, and the user flagged
 * best gets a badge. The coin text's layout params are rebuilt on each bind, so best and other
 * rows place it differently. The list is given once in the constructor and read directly on every
 * bind.
 */
package com.valvivio.video.adapter_new;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.RedPackUser;
import com.valvivio.video.view.SelectableRoundImageView;

import java.util.List;

public class RedPackEndAdapter extends RecyclerView.Adapter {
    private List<RedPackUser> users;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRedPackViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRedPackViewHolder((RedPackViewHolder) holder, position);
    }

    public RedPackEndAdapter(List<RedPackUser> users) {
        this.users = users;
    }

    public RedPackViewHolder createRedPackViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_popular_red_pack_end, parent, false);
        return new RedPackViewHolder(view);
    }

    public void bindRedPackViewHolder(RedPackViewHolder holder, int position) {
        RedPackUser user = users.get(position);
        // A null entry leaves the row as the holder last had it.
        if (user == null) {
            return;
        }
        // The avatar and name are set only when the avatar view and its context exist; the badge,
        // coin and time below are set either way.
        if (holder.avatarView != null && holder.avatarView.getContext() != null) {
            if (user.liveStealth) {
                holder.avatarView.setImageResource(R.drawable.ic_mystery_man);
                holder.nameText.setText(R.string.mystery_man);
            } else {
                Glide.with(holder.avatarView.getContext()).load(user.logourl).into(holder.avatarView);
                holder.nameText.setText(user.nickname);
            }
        }

        holder.bestBadge.setVisibility(user.best ? View.VISIBLE : View.GONE);
        // The value is joined with the coin word into one string.
        holder.coinText.setText(user.value + "金币");
        // New params are made on every bind because holders are recycled, and best and other rows
        // need different heights and margins. RelativeLayout params only take effect when the coin
        // text's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params;
        if (user.best) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not density-independent units.
            params.rightMargin = 62;
        } else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.rightMargin = 72;
        }
        // Fresh params start with no rules, so the end alignment has to be added on both paths or
        // the text would sit at the parent's start.
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        holder.coinText.setLayoutParams(params);
        holder.timeText.setText(user.time);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return users == null ? 0 : users.size();
    }

    public static class RedPackViewHolder extends RecyclerView.ViewHolder {

        SelectableRoundImageView avatarView;
        AppCompatTextView nameText;
        AppCompatTextView timeText;
        AppCompatTextView coinText;
        AppCompatTextView bestBadge;

        public RedPackViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.item_popular_red_pack_head);
            nameText = itemView.findViewById(R.id.item_popular_red_pack_name);
            timeText = itemView.findViewById(R.id.item_popular_red_pack_time);
            coinText = itemView.findViewById(R.id.item_popular_red_pack_coin);
            bestBadge = itemView.findViewById(R.id.item_popular_red_pack_best);
        }
    }
}
