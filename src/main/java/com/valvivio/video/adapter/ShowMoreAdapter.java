/*
 * Shows a menu of ShowMoreBean entries, each with an icon from a drawable resource id, a title and
 * an optional badge. A tap reports the entry's own clickPosition rather than its adapter position,
 * so the action stays tied to the entry even if the list order changes.
 */
package com.valvivio.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.ShowMoreBean;

import java.util.List;

public class ShowMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<ShowMoreBean> items;
    private OnItemClickListener itemClickListener;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ShowMoreViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.show_more_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Needs a non-null items list; getItemCount treats null as empty, so no bind happens in
        // that case.
        final ShowMoreBean item = items.get(position);
        ShowMoreViewHolder v = (ShowMoreViewHolder) viewHolder;
        v.title.setText(item.name);
        // imageUrl holds a drawable resource id for setImageResource, not an address to download.
        v.icon.setImageResource(item.imageUrl);
        v.badge.setVisibility(item.isShow ? View.VISIBLE : View.GONE);
        // The lambda captures this bind's item, so it reports that entry's clickPosition.
        viewHolder.itemView.setOnClickListener((view)-> onItemClick(item, view) );
    }
    /**
     * When no listener is registered, the tap is ignored.
     */
    private void onItemClick(ShowMoreBean item, View view){
        if (itemClickListener != null){
            itemClickListener.onItemClick(item.clickPosition);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ShowMoreViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView title, badge;
        private ShowMoreViewHolder(View itemView) {
            super(itemView);
            badge = itemView.findViewById(R.id.tv_private_chat_red);
            title = itemView.findViewById(butterknife.R.id.text);
            icon = itemView.findViewById(com.scmagic.footish.R.id.image);
        }
    }
    public void setItems(List<ShowMoreBean> items){
        this.items = items;
    }
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
