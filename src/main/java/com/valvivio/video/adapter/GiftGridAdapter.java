/*
 * Shows gift goods as a grid in a RecyclerView, drawing each gift's badge, price and checked
 * state, and lets a tap select one gift at a time. A tap runs noble, guard and fans-group checks
 * against the stored noble level and data read from the GiftPagerView, and any check that shows a
 * dialog keeps the gift unchecked. Checked state lives on the GoodsEntity objects themselves, so
 * the tap handler clears it across the whole list, sets the new gift, notifies the listener and
 * rebinds every row. setListener needs to run before any tap or any binding of a checked gift,
 * since both call the listener directly.
 */
package com.valvivio.video.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.utils.DialogUtils2;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.view.GiftPagerView;

import java.util.ArrayList;
import java.util.List;

public class GiftGridAdapter extends RecyclerView.Adapter {
    private GiftAdapter.OnGiftCheckedListener listener;
    /**
     * Holds the caller's list as given, so checked flags are written straight onto the caller's
     * entities.
     */
    private List<GoodsEntity> goods = new ArrayList<>();
    private Context context;
    private GiftPagerView pager;
    /**
     * Kept in a field so the noble dialog's button handler can dismiss the dialog it belongs to.
     */
    private Dialog dialog;
    private GuardOptionsEntity guardOptions;
    private List<FansOptionsEntity.FansCostEntity> fansOptions;
    /**
     * Only passed on to the noble dialog.
     */
    private int sourceType;

    public GiftGridAdapter(Context context, GiftPagerView pager, int sourceType) {
        this.context = context;
        this.pager = pager;
        this.sourceType = sourceType;
    }

    public void setListener(GiftAdapter.OnGiftCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list reference without notifying, so the caller has to trigger the redraw.
     */
    public void setGoods(List<GoodsEntity> goods) {
        this.goods = goods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_grid_view, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GiftViewHolder) {
            ((GiftViewHolder) holder).bind(goods.get(position));
        }
        //列表点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set by any check below that shows a dialog; when set, the tapped gift stays
                // unchecked, but the listener is still called with it.
                final boolean[] isMyBackpack = {false};
                final GoodsEntity entity = goods.get(position);
                // Tapping the gift that is already checked does nothing: no dialog and no listener
                // call.
                if (entity.isChecked()) {
                    return;
                }
                // The noble level stored in preferences, or 0 when none was stored.
                final int nobleLevel = UserPrefs.getInstance(context).getInt("NOBLE_LEVEL", 0);
                //判断贵族
                if (entity.getType() == 7 && !(nobleLevel >= entity.getNoble_level())) {
                    // Type 7 gifts need a stored noble level at least equal to the gift's
                    // noble_level; e.g. level 3 tapping a level 5 gift gets a dialog whose button
                    // opens the noble page at level 5 and closes the dialog.
                    dialog = DialogUtils2.showNobleDialog((Activity) context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pager.showNoblePage(entity.getNoble_level());
                            dialog.dismiss();
                        }
                    }, sourceType);
                    isMyBackpack[0] = true;
                }
                // Read again on every tap so it follows the pager's latest guard data; the guard
                // checks are skipped while it is null.
                guardOptions = pager.getmGuardOptions();
                //守护礼物判断
                if (guardOptions != null && entity.getType() == 8) {
                    //判断守护是否过期
                    boolean isExpire = true;
                    // isExpire stays true only when no option is unexpired, which includes an
                    // empty list.
                    for (int q = 0; q < guardOptions.getList().size(); q++) {
                        if (!guardOptions.getList().get(q).isIs_expire()) {
                            isExpire = false;
                            break;
                        }
                    }
                    // Walks the options in order and stops at the first one that shows a dialog.
                    // If the gift's guardian level is above the option's level (e.g. gift 3
                    // against option 2), a dialog for the gift's guardian type and level appears.
                    // Otherwise that option's tips dialog appears only when every option is
                    // expired, and with any unexpired option such entries are skipped. An empty
                    // list shows nothing.
                    for (int p = 0; p < guardOptions.getList().size(); p++) {
                        if (entity.getGuardian_level() > guardOptions.getList().get(p).getGuardian_level()) {
                            DialogUtils2.showGuardDialog((Activity) context, entity.getGuardian_type(), entity.getGuardian_level(), "");
                        } else {
                            if (!isExpire) {
                                continue;
                            }
                            DialogUtils2.showGuardDialog((Activity) context, 0, 0, guardOptions.getList().get(p).getPresent_tips());
                        }
                        isMyBackpack[0] = true;
                        break;
                    }
                }
                //粉丝团判断
                fansOptions = pager.getFansOptions();
                // Fans-group gifts are checked only when the pager has a non-empty fans list and
                // an anchor nickname.
                if (fansOptions != null && fansOptions.size() > 0 && entity.getType() == 12
                        && !TextUtils.isEmpty(pager.getAnchorNick())) {
                    // True only when every fans entry has expireAt 0.
                    boolean isExpire = true;
                    for (int i = 0; i < fansOptions.size(); i++) {
                        if (fansOptions.get(i).getExpireAt() != 0) {
                            isExpire = false;
                            break;
                        }
                    }
                    // The list is non-empty here, so when isExpire is true the dialog is shown
                    // once, on the first pass, and the check is blocked; otherwise nothing
                    // happens.
                    for (int i = 0; i < fansOptions.size(); i++) {
                        if (isExpire) {
                            DialogUtils2.showFansGroupDialog((Activity) context, pager.getAnchorNick());
                            isMyBackpack[0] = true;
                            break;
                        }
                    }
                }
                // Clears every checked flag first, even when the tap was blocked, so at most one
                // gift is checked afterwards.
                for (int i = 0; i < goods.size(); i++) {
                    if (goods.get(i).isChecked()) {
                        goods.get(i).setChecked(false);
                    }
                }
                if (!isMyBackpack[0]) {
                    goods.get(position).setChecked(true);
                }
                // Also called for blocked taps, so the listener gets the tapped gift whether or
                // not it ended up checked.
                listener.onGiftChecked(goods.get(position));
                // A full rebind redraws every row's highlight and reattaches the click handlers.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {
        public ImageView giftImage;
        public TextView nameView;
        public TextView priceView;
        public ImageView selectedIcon;
        public LinearLayout contentLayout;

        public GiftViewHolder(View itemView) {
            super(itemView);
            giftImage = (ImageView) itemView.findViewById(R.id.gift_iv);
            nameView = (TextView) itemView.findViewById(R.id.gift_name);
            priceView = (TextView) itemView.findViewById(R.id.gift_price);
            selectedIcon = (ImageView) itemView.findViewById(R.id.gift_selected_iv);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.gift_content_ll);
        }

        /**
         * Resets the badge each time because holders are recycled; later branches overwrite what
         * earlier ones set.
         */
        public void bind(GoodsEntity entity) {
            boolean isSpecialGift = false;

            selectedIcon.setVisibility(View.VISIBLE);
            selectedIcon.setBackground(null);
            selectedIcon.setImageDrawable(null);
            // Non-normal gifts with evolve_anitype above 0 get the evolve badge; level 1 type 2
            // gifts with anitype above 0 replace it with the special badge.
            if (!entity.isNormalGift()) {
                if (entity.getEvolve_anitype() > 0) {
                    selectedIcon.setImageResource(R.drawable.ic_evolve);
                    isSpecialGift = true;
                }

                //等级1级且动画类型大于0显示tag
                if (entity.getType() == 2 && entity.getLevel() == 1) {
                    if (entity.getAnitype() > 0) {
                        selectedIcon.setImageResource(R.drawable.ic_special);
                        isSpecialGift = true;
                    }
                }
            }

            // Type 5 sets only the background and keeps any badge image set above. Type 7 picks an
            // image for noble levels 3 to 7, and other levels leave the image from above. Types 8
            // and 12 get their own badges. Any other type hides the icon unless a special badge
            // was set, and INVISIBLE keeps the row's layout.
            if (entity.getType() == 5) {
                selectedIcon.setBackground(context.getResources().getDrawable(R.drawable.ic_gift_lucky_selected));
            } else if (entity.getType() == 7) {
                switch (entity.getNoble_level()) {
                    case 3:
                        selectedIcon.setImageResource(R.drawable.ic_exclusive3);
                        break;
                    case 4:
                        selectedIcon.setImageResource(R.drawable.ic_exclusive4);
                        break;
                    case 5:
                        selectedIcon.setImageResource(R.drawable.ic_exclusive5);
                        break;
                    case 6:
                        selectedIcon.setImageResource(R.drawable.ic_exclusive6);
                        break;
                    case 7:
                        selectedIcon.setImageResource(R.drawable.ic_exclusive7);
                        break;
                }
            } else if (entity.getType() == 8) {
                selectedIcon.setImageResource(R.drawable.ic_guard);
            } else if (entity.getType() == 12) {
                selectedIcon.setImageResource(R.drawable.icon_fan_exclusive);
            } else if (!isSpecialGift) {
                selectedIcon.setVisibility(View.INVISIBLE);
            }

            String unit = "";

            // Cost type 1 uses the coin label, while 0 and every other value use diamonds; e.g.
            // cost 100 with type 0 shows 100 followed by the diamonds string.
            if (entity.getCosttype() == 0) {
                unit = context.getResources().getString(R.string.diamonds);
            } else if (entity.getCosttype() == 1) {
                unit = context.getResources().getString(R.string.default_coin_amount_get);
            }else {
                unit = context.getResources().getString(R.string.diamonds);
            }

            priceView.setText(entity.getCost() + unit);
            String nameText = entity.getName();
            nameView.setText(nameText);
            ShareUtils.loadImage(context, entity.getPic(), giftImage);

            // A checked gift gets red text and a stroke border, and it is reported to the listener
            // on every bind, so each rebind after a tap reports it again.
            if (entity.isChecked()) {
                priceView.setTextColor(context.getResources().getColor(R.color.colorRed1));
                nameView.setTextColor(context.getResources().getColor(R.color.colorRed1));
                contentLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_exclusive_stroke));
                listener.onGiftChecked(entity);
            } else {
                priceView.setTextColor(context.getResources().getColor(R.color.white));
                nameView.setTextColor(context.getResources().getColor(R.color.white));
                contentLayout.setBackground(null);
            }

        }
    }
}
