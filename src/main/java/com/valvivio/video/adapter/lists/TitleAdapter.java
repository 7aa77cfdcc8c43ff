/*
 * Shows a list of title strings in a RecyclerView, one inflated item_choose_title view per entry,
 * and reports a tapped title to an optional OnTitleClickListener. The overridden create and bind
 * callbacks delegate to the public createTitleHolder and bindTitle, which hold the actual logic.
 */
package com.valvivio.video.adapter.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;

import java.util.List;

public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.TitleViewHolder> {
    private List<String> titles;
    private Context context;
    private OnTitleClickListener listener;

    public TitleAdapter(Context context, List<String> titles) {
        this.titles = titles;
        this.context = context;
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTitleHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        bindTitle(holder, position);
    }

    public TitleViewHolder createTitleHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so layout params come from the
        // RecyclerView while the RecyclerView attaches the view itself.
        return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_choose_title, parent, false));
    }

    public void bindTitle(TitleViewHolder holder, int position) {
        TextView titleTv = (TextView) holder.itemView.findViewById(R.id.tv);

        titleTv.setText(titles.get(position));
        // A new click listener is set on every bind so a recycled view reports its current title.
        // It uses the position from bind time, so changes to titles need a notify call for taps to
        // stay correct.
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so the listener may be set or cleared after binding.
                if (listener != null) {
                    listener.onTitleClick(titles.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public void setListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnTitleClickListener {
        void onTitleClick(String title);
    }
}
