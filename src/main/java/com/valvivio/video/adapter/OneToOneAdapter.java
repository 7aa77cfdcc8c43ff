/*
 * RecyclerView adapter for a list of users for one-to-one calls. Each row shows the avatar,
 * nickname and a gender/age badge. Row clicks go to an optional listener with the row position.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.utils.ImageLoader;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

import java.util.List;

public class OneToOneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<OneToOneEntity> items;
    private LayoutInflater inflater;
    /**
     * Optional. Clicks made before setListener are ignored.
     */
    private BaseListAdapter.OnItemClickListener listener;

    public OneToOneAdapter(Context context, List<OneToOneEntity> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CallViewHolder) holder, position);
    }

    /**
     * Caches no child views, so bindHolder looks them up again on each bind.
     */
    class CallViewHolder extends RecyclerView.ViewHolder {
        public CallViewHolder(View itemView) {
            super(itemView);
        }
    }

    public CallViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CallViewHolder(inflater.inflate(R.layout.live_item_call_other, parent, false));
    }

    public void bindHolder(final CallViewHolder holder, final int position) {
        OneToOneEntity item = items.get(position);
        MyUserPhoto userPhoto = (MyUserPhoto) holder.itemView.findViewById(R.id.user);
        // The guestavatar drawable is used as the placeholder while loading and when there is no
        // URL.
        ImageLoader.loadImage(context, userPhoto, item.getLogourl(), R.drawable.guestavatar);

        TextView tvName = holder.itemView.findViewById(com.scmagic.footish.R.id.tv_name);
        tvName.setText(item.getNickname());

        TextView tvAge = holder.itemView.findViewById(com.scmagic.footish.R.id.tv_age);
        // Without a birthday, the badge shows the gender with no age.
        if (!TextUtils.isEmpty(item.getBirthday())) {
            UserViewUtils.setGenderAgeBadge(tvAge, item.getGender(), item.getBirthday());
        } else {
            UserViewUtils.setGenderAgeBadge(tvAge, item.getGender(), "");
        }

        // The position is captured at bind time, so the listener gets the index this row was last
        // bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    public void setListener(BaseListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

}
