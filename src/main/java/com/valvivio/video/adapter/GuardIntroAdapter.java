/*
 * Lists guard intro sections in a ListView, each with a title and a description built from several
 * lines. Views are reused through convertView, with the holder kept in the view's tag.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.guard.Content;

import java.util.List;

public class GuardIntroAdapter extends BaseAdapter {
    private Context context;
    private List<Content> contents;
    private LayoutInflater inflater;

    public GuardIntroAdapter(Context context, List<Content> contents) {
        this.context = context;
        this.contents = contents;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Uses contents exactly as passed to the constructor.
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values; getView reads rows from contents by position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IntroViewHolder viewHolder;
        // A new view is inflated and tagged only when the list has none to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_guard_intro_layout, parent, false);
            viewHolder = new IntroViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IntroViewHolder) convertView.getTag();
        }
        Content content = contents.get(position);
        // A null entry leaves whatever title the reused view showed before.
        if (content != null) {
            viewHolder.titleView.setText(content.getTitle());
        }
        // Each line is prefixed with two spaces and lines are joined by newlines; e.g. [a, b]
        // gives two spaces, a, a newline, two spaces, b.
        String descText = "  ";
        if (content != null && content.getDesc() != null) {
            for (int i = 0; i < content.getDesc().size(); i++) {
                descText = descText + content.getDesc().get(i);
                if (i < content.getDesc().size() - 1) {
                    descText = descText + "\n" + "  ";
                }
            }
        }
        // When desc is null or empty only the bare prefix remains, so the description view is
        // hidden with GONE.
        if (TextUtils.isEmpty(descText) || "  ".equals(descText)) {
            viewHolder.descView.setVisibility(View.GONE);
        } else {
            viewHolder.descView.setVisibility(View.VISIBLE);
            viewHolder.descView.setText(descText);
        }
        return convertView;
    }

    /**
     * Only holds the two looked-up views.
     */
    class IntroViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;

        public IntroViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.intro_title);
            descView = (TextView) itemView.findViewById(R.id.intro_desc);
        }
    }
}
