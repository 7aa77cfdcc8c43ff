/*
 * Fills a gift grid in which each cell shows the gift picture, its name, its price followed by a
 * currency word, and a corner badge chosen from the gift's type fields. setGifts replaces the list
 * and refreshes the grid. A checked gift is drawn in red with a stroke background, and binding it
 * calls OnGiftCheckedListener, so the host hears about the selection each time that cell is drawn.
 * mode only changes the text color of unchecked cells.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {
    /**
     * The list starts empty so getCount works before setGifts; after that the caller's list is
     * kept by reference.
     */
    private List<GoodsEntity> gifts = new ArrayList<>();
    private Context context;
    private OnGiftCheckedListener listener;
    private int mode;

    public GiftAdapter(Context context, OnGiftCheckedListener listener, int mode) {
        this.context = context;
        this.listener = listener;
        this.mode = mode;
    }

    public void setGifts(List<GoodsEntity> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        if (convertView == null) {
            holder = new GiftViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_gift_grid_view, null);
            holder.giftIcon = convertView.findViewById(R.id.gift_iv);
            holder.nameText = convertView.findViewById(R.id.gift_name);
            holder.priceText = convertView
                    .findViewById(R.id.gift_price);
            holder.selectedIcon = convertView
                    .findViewById(R.id.gift_selected_iv);
            holder.contentLayout = convertView.findViewById(R.id.gift_content_ll);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        GoodsEntity gift = (GoodsEntity) gifts.get(position);
        // The currency defaults to the diamonds string. Cost type 0 keeps it, 1 switches to the
        // coin string, and any other value also stays on diamonds.
        String costtype = context.getResources().getString(R.string.diamonds);

        if (gift.getCosttype() == 0) {
            costtype = context.getResources().getString(R.string.diamonds);
        } else if (gift.getCosttype() == 1) {
            costtype = context.getResources().getString(R.string.default_coin_amount_get);
        }

        // isSpecial records whether the evolve or special badge was set, so the last else hides
        // the badge only when neither was set.
        boolean isSpecial = false;
        holder.selectedIcon.setVisibility(View.VISIBLE);
        if (!gift.isNormalGift()) {
            if (gift.getEvolve_anitype() > 0) {
                holder.selectedIcon.setImageResource(R.drawable.ic_evolve);
                isSpecial = true;
            }
            // This check runs after the evolve check, so a gift that matches both ends up with the
            // special badge.
            if (gift.getType() == 2 && gift.getLevel() == 1 && gift.getAnitype() > 0) {
                holder.selectedIcon.setImageResource(R.drawable.ic_special);
                isSpecial = true;
            }
        }
        // The type badges run after the checks above and override them, e.g. a non-normal gift
        // with evolve_anitype 2 and type 8 ends up with the guard badge, not the evolve badge.
        if (gift.getType() == 5) {
            holder.selectedIcon.setImageResource(R.drawable.ic_gift_lucky_selected);
        } else if (gift.getType() == 7) {
            // Noble levels outside 3 to 7 leave whatever image the view already held, which can be
            // an earlier badge or one left by a recycled cell.
            switch (gift.getNoble_level()) {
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
        }else if (gift.getType() == 12) {
            holder.selectedIcon.setImageResource(R.drawable.icon_fan_exclusive);
        } else if (!isSpecial) {
            // INVISIBLE keeps the badge's space in the layout, unlike GONE.
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }

        // The price is the cost followed directly by the currency string, e.g. a cost of 10 and
        // then the diamonds text.
        holder.priceText.setText(gift.getCost() + costtype);
        String name = gift.getName();
        holder.nameText.setText(name);

        ShareUtils.loadImage(context, gift.getPic(), holder.giftIcon);

        if (gift.isChecked()) {
            holder.priceText.setTextColor(context.getResources().getColor(R.color.colorRed1));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.colorRed1));
            holder.contentLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_exclusive_stroke));
            // The listener is called on every bind of a checked cell, so scrolling or refreshing
            // reports the same gift again.
            listener.onGiftChecked(gift);
        } else {
            int color = R.color.white;
            // Modes 2 and 4 use color_3 for unchecked text; every other mode uses white.
            if (mode == 2 || mode == 4) {
                color = R.color.color_3;
            }
            holder.priceText.setTextColor(context.getResources().getColor(color));
            holder.nameText.setTextColor(context.getResources().getColor(color));
            // The background is cleared because a recycled cell may still carry the checked
            // stroke.
            holder.contentLayout.setBackground(null);
        }

        return convertView;
    }


    public static class GiftViewHolder {
        public ImageView giftIcon;
        public TextView nameText;
        public TextView priceText;
        public ImageView selectedIcon;
        public LinearLayout contentLayout;
    }


    public interface OnGiftCheckedListener {
        void onGiftChecked(GoodsEntity entity);
    }
}
