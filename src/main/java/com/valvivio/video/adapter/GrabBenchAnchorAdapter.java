/*
 * Binds grab-bench anchor seats to RecyclerView rows. Occupied seats show a number, avatar,
 * nickname and ID, while empty seats show placeholders. The list comes from setAnchors, which does
 * not notify, so the caller refreshes the view.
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

public class GrabBenchAnchorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GrabBenchList> anchors;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnchorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grab_bench_anchor_start_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnchorViewHolder anchorViewHolder = (AnchorViewHolder) holder;

        // Every field is written in both branches because rows are recycled. An empty seat with
        // number 0 shows a blank number, and any other number is shown.
        if (anchors.get(position).hasUser) {
            anchorViewHolder.numberView.setText("" + anchors.get(position).no);
            Glide.with(anchorViewHolder.avatarView.getContext()).load(anchors.get(position).logoUrl).into(anchorViewHolder.avatarView);
            anchorViewHolder.nameView.setText(anchors.get(position).nickname);
            // The ID text uses the entry's name field, not the nickname.
            anchorViewHolder.idView.setText("ID:" + anchors.get(position).name);
        } else {
            if (anchors.get(position).no == 0) {
                anchorViewHolder.numberView.setText(" ");
            } else {
                anchorViewHolder.numberView.setText("" + anchors.get(position).no);
            }
            // Empty seats get a plain color in place of an avatar, plus a masked ID.
            anchorViewHolder.avatarView.setImageResource(R.color.colorB78F83);
            anchorViewHolder.nameView.setText(anchorViewHolder.nameView.getContext().getString(R.string.null_string));
            anchorViewHolder.idView.setText("ID:****");
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return anchors == null ? 0 : anchors.size();
    }

    static class AnchorViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView numberView;
        TextView nameView;
        TextView idView;

        private AnchorViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.user_name);
            idView = (TextView) view.findViewById(R.id.id);
            numberView = (TextView) view.findViewById(R.id.number);
            // The avatar's ID comes from a different R class than the other views.
            avatarView= (ImageView) view.findViewById(com.scmagic.footish.R.id.image);
        }
    }

    public void setAnchors(List<GrabBenchList> anchors) {
        this.anchors = anchors;
    }
}
