/*
 * Binds grab-bench audience seats to RecyclerView rows. Every row shows its seat number, and only
 * occupied seats show a name and avatar. The list comes from setAudiences, which does not notify,
 * so the caller refreshes the view.
 */
package com.valvivio.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.serverparam.GrabBenchList;

import java.util.List;

public class GrabBenchAudienceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GrabBenchList> audiences;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AudienceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grab_bench_audience_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AudienceViewHolder audienceViewHolder = (AudienceViewHolder) holder;

        // Name and avatar are made visible again here because a recycled row may have hidden them.
        if (audiences.get(position).hasUser) {
            audienceViewHolder.nameView.setVisibility(View.VISIBLE);
            audienceViewHolder.avatarView.setVisibility(View.VISIBLE);
            audienceViewHolder.numberView.setText(audiences.get(position).no + "");
            audienceViewHolder.nameView.setText(audiences.get(position).name);
            Glide.with(audienceViewHolder.avatarView.getContext()).load(audiences.get(position).logoUrl).into(audienceViewHolder.avatarView);
        } else {
            // Number 0 shows a blank, and other numbers are shown even for empty seats.
            if (audiences.get(position).no == 0) {
                audienceViewHolder.numberView.setText(" ");
            } else {
                audienceViewHolder.numberView.setText("" + audiences.get(position).no);
            }
            // INVISIBLE keeps the row's layout size while the seat is empty, and the avatar is
            // reset so the recycled view no longer holds an earlier user's image.
            audienceViewHolder.nameView.setVisibility(View.INVISIBLE);
            audienceViewHolder.avatarView.setVisibility(View.INVISIBLE);
            audienceViewHolder.avatarView.setImageResource(R.color.colorB78F83);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return audiences == null ? 0 : audiences.size();
    }

    static class AudienceViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView numberView;
        ImageView avatarView;

        private AudienceViewHolder(View view) {
            super(view);
            numberView = (TextView) view.findViewById(R.id.id);
            nameView = (TextView) view.findViewById(R.id.number);
            avatarView = (ImageView) view.findViewById(R.id.avatar);
        }
    }

    public void setAudiences(List<GrabBenchList> audiences) {
        this.audiences = audiences;
    }
}
