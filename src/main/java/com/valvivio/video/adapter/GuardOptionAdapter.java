/*
 * Shows a strip of guard avatars. Each option binds only its logo URL into the item image through
 * UserViewUtils.loadAvatar, using the Activity for loading.
 */
package com.valvivio.video.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.utils.UserViewUtils;

import java.util.List;

public class GuardOptionAdapter extends RecyclerView.Adapter<GuardOptionAdapter
        .GuardOptionViewHolder> {

    /**
     * Held by reference and not modified here; getItemCount reads its current size whenever the
     * RecyclerView asks.
     */
    private List<GuardOptionsEntity.GuardOption> options;
    private Activity activity;
    private LayoutInflater inflater;

    public GuardOptionAdapter(Activity activity, List<GuardOptionsEntity.GuardOption> options) {
        this.activity = activity;
        this.options = options;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public GuardOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GuardOptionViewHolder(inflater.inflate(R.layout.item_guarder_layout, parent,
                false));
    }

    @Override
    public void onBindViewHolder(GuardOptionViewHolder holder, int position) {
        // Binding touches nothing but the avatar, so any other view in item_guarder_layout keeps
        // its inflated state.
        final GuardOptionsEntity.GuardOption option = options.get(position);
        UserViewUtils.loadAvatar(activity, option.getLogourl(), holder.avatarView);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    class GuardOptionViewHolder extends RecyclerView.ViewHolder {

        private final ImageView avatarView;

        public GuardOptionViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_guarder);
        }
    }
}
