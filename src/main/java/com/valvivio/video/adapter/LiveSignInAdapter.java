/*
 * RecyclerView adapter for a sign-in calendar. Each TaskSign row is styled by comparing its day
 * with currentDay and by its status. Past days that are not status 3 show a re-sign label and
 * forward taps to an OnReSignClickListener. Holders are bound through ButterKnife in
 * LiveSignInHolder.
 */
package com.valvivio.video.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.valvivio.video.bean.userinfo.TaskSign;

import java.util.List;

public class LiveSignInAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed at construction, and it sets the split between past, current and future rows.
     */
    private int currentDay;
    private OnReSignClickListener listener;
    /**
     * Public and shared with the caller, who can change it; the adapter must then be notified.
     */
    public List<TaskSign> items;


    public LiveSignInAdapter(int currentDay, List<TaskSign> items) {
        this.currentDay = currentDay;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((LiveSignInHolder) holder, position);
    }

    public LiveSignInHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new LiveSignInHolder(inflater.inflate(R.layout.item_sign, parent, false));
    }

    /**
     * For currentDay 3: a status-3 item uses the orange done style. A day-3 item that is not
     * status 3 uses the plain style. A day-1 item that is not status 3 shows the re-sign label and
     * is clickable. A day-5 item uses the future style.
     */
    public void bindHolder(LiveSignInHolder holder, int position) {
        TaskSign item = items.get(position);
        // Hidden first because holders are recycled and may still show the label from an earlier
        // item.
        holder.reSignLabel.setVisibility(View.GONE);
        holder.score.setText("+" + item.score);
        holder.day.setText(item.title);

        if (item.day <= currentDay) {
            if (item.status == 3) {
                holder.score.setTextColor(Color.WHITE);
                holder.day.setTextColor(holder.fe9210);
                holder.score.setBackgroundResource(R.drawable.shape_ffa946_solid_5);
                // Clearing the click listener stops a recycled row from keeping a re-sign handler.
                holder.itemView.setOnClickListener(null);
            } else {
                holder.score.setTextColor(Color.BLACK);
                if (item.day == currentDay) {
                    holder.reSignLabel.setVisibility(View.GONE);
                    holder.day.setTextColor(Color.BLACK);
                    holder.score.setBackgroundResource(R.drawable.shape_fff9e4_solid_5);
                    holder.itemView.setOnClickListener(null);
                } else {
                    holder.reSignLabel.setVisibility(View.VISIBLE);
                    holder.day.setTextColor(holder.fe9210);
                    holder.score.setBackgroundResource(R.drawable.shape_e8e8e8_solid_5);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Passes the day and the row's views so the listener can restyle
                                // the row after re-signing.
                                listener.onReSignClick(item.day, holder.itemView, holder.score, holder.reSignLabel);
                            }
                        }
                    });
                }
            }
        } else {
            holder.reSignLabel.setVisibility(View.GONE);
            holder.score.setTextColor(Color.BLACK);
            holder.day.setTextColor(Color.BLACK);
            holder.score.setBackgroundResource(R.drawable.shape_fff9e4_solid_5);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public void setListener(OnReSignClickListener listener) {
        this.listener = listener;
    }


    public static class LiveSignInHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_sign_score)
        AppCompatTextView score;

        @BindView(R.id.item_sign_day)
        AppCompatTextView day;

        @BindView(R.id.item_sign_bu_qian)
        AppCompatTextView reSignLabel;

        @BindColor(R.color.fe9210)
        int fe9210;

        public LiveSignInHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public interface OnReSignClickListener {
        void onReSignClick(int day, View view, AppCompatTextView score, AppCompatTextView reLabel);
    }
}
