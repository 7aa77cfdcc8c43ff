/*
 * Lists game entries in a RecyclerView; each row shows a name and an icon and passes taps to an
 * optional OnGameClickListener. onCreateViewHolder and onBindViewHolder hand off to
 * createGameViewHolder and bindViewHolder, which inflate the item layout and call
 * GameViewHolder.bind. The adapter keeps the caller's list by reference, so changes to that list
 * show up on the next layout pass or refresh.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.listener.OnGameClickListener;
import com.valvivio.video.utils.ImageLoader;

import java.util.List;

public class GameListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GameInPlayerEntity> items;
    private OnGameClickListener<GameInPlayerEntity> listener;

    public GameListAdapter(Context context, List<GameInPlayerEntity> items) {
        this.context = context;
        this.items = items;
    }


    public GameViewHolder createGameViewHolder(ViewGroup parent, int viewType) {
        return new GameViewHolder(LayoutInflater.from(context).inflate(R.layout.item_player_game, parent, false));
    }

    public void bindViewHolder(GameViewHolder holder, int position) {
        // position indexes the caller's list directly, so the list must not shrink without the
        // adapter being told.
        holder.bind(items.get(position));
    }

    public void setOnGameClickListener(OnGameClickListener<GameInPlayerEntity> listener) {
        this.listener = listener;
    }

    /**
     * This inner class is not static, so bind can reach the adapter's context and its current
     * listener.
     */
    public class GameViewHolder extends RecyclerView.ViewHolder {
        public GameViewHolder(View itemView) {
            super(itemView);
        }

        private void bind(GameInPlayerEntity entity) {
            // The views are looked up again on every bind rather than kept in the holder.
            ImageView iconView = (ImageView) itemView.findViewById(R.id.iv_game);
            TextView nameView = (TextView) itemView.findViewById(R.id.tv_gName);
            // An empty name or icon URL clears the text or image of a recycled row.
            if (!TextUtils.isEmpty(entity.getName())) {
                nameView.setText(entity.getName());
            } else {
                nameView.setText("");
            }
            if (!TextUtils.isEmpty(entity.getIcon_url())) {
                ImageLoader.loadImage(context, iconView, entity.getIcon_url());
            } else {
                iconView.setImageDrawable(null);
            }

            // The listener is read at tap time, not at bind time, so a listener set after binding
            // still gets the tap; with none set, the tap is ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.click(entity);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((GameViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGameViewHolder(parent, viewType);
    }
}
