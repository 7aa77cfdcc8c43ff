/*
 * Plain RecyclerView adapter that shows a list of strings, one per pk_rule_item row. The create
 * and bind callbacks forward to typed helper methods, and the holder caches the row's TextView so
 * binding only sets text.
 */
package com.valvivio.video.activity_new.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;

import java.util.List;

public class PkRuleTextAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until setItems is called; getItemCount then reports 0, so no bind happens.
     */
    List<String> items;

    class PkRuleViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public PkRuleViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(butterknife.R.id.text);
        }
    }

    public void setItems(List<String> items) {
        // Stores the list reference without notifying the RecyclerView, so callers must trigger a
        // notify call themselves to refresh the rows.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public PkRuleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new PkRuleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pk_rule_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((PkRuleViewHolder) holder, position);
    }

    public void bindItemViewHolder(PkRuleViewHolder holder, int position) {
        holder.textView.setText(items.get(position));
    }
}
