/*
 * BaseAdapter that lists topic strings as "#topic# " rows. It highlights the row equal to the last
 * topic title saved in UserPrefs.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.prefs.UserPrefs;

public class TopicAdapter extends BaseAdapter {

    private String[] topics;
    private Context context;

    public TopicAdapter(Context cx, String[] topicArray) {
        topics = topicArray;
        context = cx;
    }

    @Override
    public int getCount() {
        return topics == null ? 0 : topics.length;
    }

    @Override
    public Object getItem(int position) {
        // No bounds check, so callers must pass a position below getCount.
        return topics[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        TopicViewHolder holder;
        if (convertView == null) {
            holder = new TopicViewHolder();
            rootView = LayoutInflater.from(context).inflate(R.layout.item_live_pre_topic, parent, false);
            rootView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }

        String item = topics[position];
        // The holder's view is looked up again on every bind, not only when the row is created.
        holder.titleView = (TextView) rootView.findViewById(R.id.topic_title_tv);
        holder.titleView.setText("#" + item + "# ");

        // Reads the saved title on each bind, so a changed preference shows up at the next redraw.
        if (UserPrefs.getInstance(context).getString("key_live_pre_last_setting_topic_title").equals(item)) {
            holder.titleView.setSelected(true);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.live_topic_item_pressed_text_color));
        } else {
            holder.titleView.setSelected(false);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.live_topic_item_text_color));
        }
        return rootView;
    }

    public static class TopicViewHolder {
        TextView titleView;
    }
}
