/*
 * Inflates guild_management_item rows, and GuildManagementViewHolder looks up their head image,
 * name, title, time and live status views. The item count is fixed at 10 and binding sets no data,
 * so every row shows the layout as inflated.
 */
package com.valvivio.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;

/**
 * 公会管理的item
 */
public class GuildManagementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Takes the context from the parent, so the adapter needs no constructor arguments.
        return new GuildManagementViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.guild_management_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 10;
    }

    private static class GuildManagementViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView userName;
        TextView titleView;
        TextView timeView;
        LinearLayout liveStatusLayout;
        ImageView liveImage;

        private GuildManagementViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.head_image);
            userName = itemView.findViewById(R.id.user_name);
            // The title and time ids come from the butterknife R class rather than the app's own
            // R.
            titleView = itemView.findViewById(butterknife.R.id.title);
            timeView = itemView.findViewById(butterknife.R.id.time);
            liveStatusLayout = itemView.findViewById(R.id.live_status_layout);
            liveImage = itemView.findViewById(R.id.live_image);
        }
    }
}
