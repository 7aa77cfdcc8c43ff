/*
 * Builds the personal-center menu list. Each row shows its title in white, an icon and, when the
 * entry has guarded people, a stack of their avatars. The title is compared with four localized
 * strings to pick a bundled icon; any other title loads the entry's thumb URL and hides the unread
 * marker. Taps report the bound row position to the listener set through
 * setOnPersonalItemClickListener. The adapter holds the caller's list by reference.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.PersonalListEntity;
import com.valvivio.video.bean.guard.GuardUserInfoEntity;
import com.valvivio.video.utils.ImageLoader;
import com.valvivio.video.view.PileLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PersonalCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PersonalListEntity> items;
    /**
     * Package-private and may be null; taps are ignored until a listener is set.
     */
    OnPersonalItemClickListener listener;

    public PersonalCenterAdapter(Context context, List<PersonalListEntity> items, boolean isFrontState) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonalViewHolder(LayoutInflater.from(context).inflate(R.layout.my_center_furong_item, parent,
                false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PersonalViewHolder holder1 = (PersonalViewHolder) holder;
        PersonalListEntity entity = items.get(position);
        holder1.titleText.setText(entity.getTitle());
        holder1.titleText.setTextColor(Color.parseColor("#FFFFFF"));
        List<GuardUserInfoEntity> guestBeans = entity.getGuarded_peoples();
        if (guestBeans != null && guestBeans.size() > 0) {
            List<String> urls = new ArrayList<>();
            holder1.pileLayout.setItemStyle(R.color.white, 34, 34);
            for (int i = 0; i < entity.getGuarded_peoples().size(); i++) {
                urls.add(entity.getGuarded_peoples().get(i).getLogourl());
            }
            // The URLs are reversed and the layout is set to right-to-left, e.g. people A, B, C
            // give the URL list C, B, A.
            Collections.reverse(urls);
            holder1.pileLayout.setUrls(urls);
            holder1.pileLayout.setRightToLeft(true);
            holder1.pileLayout.setVisibility(View.VISIBLE);
        } else {
            // The stack is hidden when the list is null or empty, so a recycled row does not keep
            // another entry's avatars.
            holder1.pileLayout.setVisibility(View.GONE);
        }
        // The title must exactly equal the string for the current locale for a bundled icon to be
        // chosen; any other text falls through to the thumb URL.
        if (entity.getTitle().equals(context.getString(R.string.tab_title_message))) {
            holder1.iconView.setImageResource(R.drawable.icon_message);
        } else if (entity.getTitle().equals(context.getString(R.string.fans_group))) {
            holder1.iconView.setImageResource(R.drawable.ic_fans_group_type_19);
        } else if (entity.getTitle().equals(context.getString(R.string.vip_center))) {
            holder1.iconView.setImageResource(R.drawable.ic_vip_center_type_19);
        } else if (entity.getTitle().equals(context.getString(R.string.system_setting))) {
            holder1.iconView.setImageResource(R.drawable.ic_system_setting_type_19);
        } else {
            ImageLoader.loadImage(context, holder1.iconView, entity.getThumb());
            // Only this branch sets the unread marker, and it hides it; the bundled-icon branches
            // leave the marker as it was.
            holder1.unreadIcon.setVisibility(View.GONE);
        }
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the index captured when this row was bound.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnPersonalItemClickListener(OnPersonalItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnPersonalItemClickListener {
        public void onItemClick(int position);
    }

    public static class PersonalViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ImageView unreadIcon, iconView;
        PileLayout pileLayout;

        public PersonalViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.mall);
            iconView = (ImageView) itemView.findViewById(R.id.mall_iv);
            pileLayout = (PileLayout) itemView.findViewById(R.id.pilelayout);
            unreadIcon = (ImageView) itemView.findViewById(R.id.iv_message_unread);
        }
    }
}
