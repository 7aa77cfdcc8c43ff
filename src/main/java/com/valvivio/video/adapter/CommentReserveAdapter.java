/*
 * Feeds a ListView-style widget with prepared comment texts, one TextView per row, and reuses row
 * views through a holder stored in the view tag. The constructor copies the given entries into its
 * own list, so later adds or removes on the caller's list do not show up here.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ccvideo.R;
import com.keyboard.bean.CommentPreparesBean;

import java.util.ArrayList;
import java.util.List;

public class CommentReserveAdapter extends BaseAdapter {
    private List<CommentPreparesBean> comments = new ArrayList<>();
    private Context context;

    public CommentReserveAdapter(Context context, List<CommentPreparesBean> comments) {
        // A null input leaves the list empty, so getCount returns 0.
        if (comments != null) {
            this.comments.addAll(comments);
        } else {
            this.comments = new ArrayList<>();
        }
        this.context = context;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // A new row inflates the layout once and saves its holder in the tag; a recycled row reads
        // the holder back instead of searching its views again.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_reserve, parent, false);
            holder.commentText = convertView.findViewById(R.id.tv_comment);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        holder.commentText.setText(comments.get(position).getComment());
        return convertView;
    }

    public static class CommentViewHolder {
        TextView commentText;
    }
}
