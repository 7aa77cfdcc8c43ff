/*
 * Shows a grid of gifts, each with its icon, its price in one of two currency units, its name, a
 * highlight when selected, and a badge chosen by gift type. The selection lives in the gift beans
 * themselves through their check flag, and selectedPosition records which one is marked. A tap
 * asks the GiftSelectListener for permission, moves the check flag to the tapped gift and rebinds
 * every row. clearSelection drops the flag but does not redraw anything.
 */
package com.valvivio.video.mvp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.GiftAllBean;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {

    List<GiftAllBean.GiftsBean> gifts;
    /**
     * Index of the checked gift. Binding a checked row also sets it, so after rebinding it follows
     * whatever the beans say.
     */
    int selectedPosition;

    /**
     * With no listener set, taps never change the selection, because the click handler returns
     * early.
     */
    public void setSelectListener(GiftSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    GiftSelectListener selectListener;

    /**
     * Keeps the list by reference and does not call notify, so the caller must refresh the view
     * after replacing it.
     */
    public void setGifts(List<GiftAllBean.GiftsBean> gifts) {
        this.gifts = gifts;
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public GiftViewHolder createItem(ViewGroup parent, int viewType) {
        return new GiftViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gift_item, parent, false));
    }

    public void bindItem(GiftViewHolder holder, int position) {
        GiftAllBean.GiftsBean gift = gifts.get(position);
        com.bumptech.glide.Glide.with(holder.giftIcon)
                .load(gift.getPic())
                .into(holder.giftIcon);
        // A cost type of 1 uses the default coin amount string; any other value uses the diamonds
        // string. For example, a cost of 10 with cost type 2 shows "10" followed by the diamonds
        // text.
        String unit =
                gift.getCostType() == 1 ? holder.itemView.getContext().getResources().getString(R.string.default_coin_amount_get) : holder.itemView.getContext().getResources().getString(R.string.diamonds);
        holder.giftPrice.setText(gift.getCost() + unit);
        String giftName = gift.getName();
        holder.giftName.setText(giftName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener can veto a selection per gift; a veto leaves the current highlight
                // unchanged.
                if (selectListener == null || !selectListener.canSelect(gift)) return;
                // The bounds check guards against a list that has shrunk since the last selection.
                // Without it, get would throw.
                if (selectedPosition < gifts.size()) {
                    gifts.get(selectedPosition).setCheck(false);
                }
                gifts.get(position).setCheck(true);
                selectedPosition = position;
                // Every row is rebound, so both the old and the new highlight are redrawn from the
                // check flags.
                notifyDataSetChanged();
            }
        });
        // The highlight comes only from the bean's check flag. An unchecked row clears its
        // background, so a recycled view does not keep an old stroke.
        if (gift.isCheck()) {
            selectedPosition = position;
            holder.contentLayout.setBackground(holder.contentLayout.getResources().getDrawable(R.drawable.shape_exclusive_stroke));
        } else {
            holder.contentLayout.setBackground(null);
        }
        // Badge by gift type: 5, 8 and 12 each have a fixed icon, 7 picks an icon from noble level
        // 3 to 7, and every other type clears the image with resource 0.
        if (gift.getType() == 5) {
            holder.selectedIcon.setImageResource(R.drawable.ic_gift_lucky_selected);
        } else if (gift.getType() == 7) {
            switch (gift.getNobleLevel()) {
                case 3:
                    holder.selectedIcon.setImageResource(R.drawable.ic_exclusive3);
                    break;
                case 4:
                    holder.selectedIcon.setImageResource(R.drawable.ic_exclusive4);
                    break;
                case 5:
                    holder.selectedIcon.setImageResource(R.drawable.ic_exclusive5);
                    break;
                case 6:
                    holder.selectedIcon.setImageResource(R.drawable.ic_exclusive6);
                    break;
                case 7:
                    holder.selectedIcon.setImageResource(R.drawable.ic_exclusive7);
                    break;
            }
        } else if (gift.getType() == 8) {
            holder.selectedIcon.setImageResource(R.drawable.ic_guard);
        } else if (gift.getType() == 12) {
            holder.selectedIcon.setImageResource(R.drawable.icon_fan_exclusive);
        } else {
            holder.selectedIcon.setImageResource(0);
        }
    }


    /**
     * Only the bean is changed here. The row keeps its highlight until the adapter is notified,
     * and selectedPosition is left as it was.
     */
    public void clearSelection() {
        if (selectedPosition < gifts.size()) {
            gifts.get(selectedPosition).setCheck(false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setGifts is called.
        return gifts == null ? 0 : gifts.size();
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {

        public ImageView giftIcon;
        public TextView giftName;
        public TextView giftPrice;
        public LinearLayout contentLayout;
        public ImageView selectedIcon;

        public GiftViewHolder(View view) {
            super(view);
            giftIcon = view.findViewById(R.id.gift_iv);
            giftName = view.findViewById(R.id.gift_name);
            giftPrice = view.findViewById(R.id.gift_price);
            selectedIcon = view.findViewById(R.id.gift_selected_iv);
            contentLayout = view.findViewById(R.id.gift_content_ll);

        }
    }

    public interface GiftSelectListener {
        boolean canSelect(GiftAllBean.GiftsBean bean);
    }


}
