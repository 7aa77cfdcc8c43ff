/*
 * Shows a grid of package tools that reuses the gift item layout, with each row showing an icon, a
 * name and a formatted count. Each row sends its touches both to the adapter's own handling and to
 * a shared GestureDetector. Lifting a finger reports a click and moves the selection, a cancelled
 * touch reports a cancel, and a long press reports the last touched position. init must run before
 * any row gets a touch, because the touch handler calls the gesture detector that init creates.
 * Selection is stored in each entity's check flag.
 */
package com.valvivio.video.mvp.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.gift.PackageToolEntity;

import java.util.List;

public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolViewHolder> {

    List<PackageToolEntity> tools;
    ToolItemListener itemListener;
    GestureDetector gestureDetector;
    /**
     * selectedPosition is the checked tool. pressedPosition is written on every touch event, so
     * the shared detector's long press can report which row was pressed.
     */
    int selectedPosition;
    int pressedPosition;

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ToolViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * One detector serves every row. It carries no position itself and reads pressedPosition when
     * a long press fires.
     */
    public void init(Context context, ToolItemListener listener) {
        itemListener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onToolLongPress(pressedPosition);
                }
                super.onLongPress(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    /**
     * Replaces the list by reference without notifying, so the caller must refresh afterwards.
     */
    public void setTools(List<PackageToolEntity> tools) {
        this.tools = tools;
    }

    public ToolViewHolder createItem(ViewGroup parent, int viewType) {
        return new ToolViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gift_item, parent, false));
    }

    public void bindItem(ToolViewHolder holder, int position) {
        PackageToolEntity gift = tools.get(position);
        com.bumptech.glide.Glide.with(holder.giftIcon)
                .load(gift.getIcon_url())
                .into(holder.giftIcon);

        holder.giftName.setText(gift.getTool_name());
        // The count is put into the many_count format string. For example, a number of 3 is
        // written into that template's placeholder.
        holder.giftPrice.setText(String.format(holder.giftPrice.getContext().getString(R.string.many_count), gift.getNumber()));
        // A touch listener is used instead of a click listener, so one stream of events can
        // produce a click, a cancel and a long press.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pressedPosition = position;
                // On release, the listener hears about the click before the selection moves.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (itemListener != null) {
                        itemListener.onToolClick(position);
                    }
                    // If the old index is out of range, for example because the list shrank, there
                    // is no old flag to clear, and the index is reset to 0 before the new one
                    // replaces it.
                    if (tools.size() > selectedPosition) {
                        tools.get(selectedPosition).setCheck(false);
                    } else {
                        selectedPosition = 0;
                    }
                    tools.get(position).setCheck(true);
                    selectedPosition = position;
                    // Every row is rebound so the highlights match the check flags again.
                    notifyDataSetChanged();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (itemListener != null) {
                        itemListener.onToolCancel(position);
                    }
                }
                // The event's result comes from the gesture detector. With onDown returning true,
                // the row keeps receiving the rest of the touch sequence.
                return gestureDetector.onTouchEvent(event);
            }
        });
        if (gift.isCheck()) {
            holder.contentLayout.setBackground(holder.contentLayout.getResources().getDrawable(R.drawable.shape_exclusive_stroke));
        } else {
            holder.contentLayout.setBackground(null);
        }
    }

    /**
     * Only the flag is cleared. No redraw happens until the adapter is notified, and
     * selectedPosition keeps its value.
     */
    public void clearSelection() {
        if (selectedPosition < tools.size()) {
            tools.get(selectedPosition).setCheck(false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setTools is called.
        return tools == null ? 0 : tools.size();
    }

    static class ToolViewHolder extends RecyclerView.ViewHolder {

        public ImageView giftIcon;
        public TextView giftName;
        public TextView giftPrice;
        public ImageView selectedIcon;
        public LinearLayout contentLayout;

        public ToolViewHolder(View view) {
            super(view);
            giftIcon = view.findViewById(R.id.gift_iv);
            giftName = view.findViewById(R.id.gift_name);
            giftPrice = view.findViewById(R.id.gift_price);
            selectedIcon = view.findViewById(R.id.gift_selected_iv);
            contentLayout = view.findViewById(R.id.gift_content_ll);

        }
    }

    public interface ToolItemListener {
        void onToolLongPress(int pos);

        void onToolClick(int pos);

        void onToolCancel(int pos);
    }
}
