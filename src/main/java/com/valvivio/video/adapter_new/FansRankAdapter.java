/*
 * Shows a ranked list of fans in a RecyclerView, one row per FansRankEntity in list order. Each
 * bind fills the row from its entity: ranks 1 to 3 get a medal image and any other rank gets its
 * number as text, stealth entries show the mystery name and avatar instead of their own, and the
 * experience line is built from a format string and then styled. Tapping the avatar hands the
 * entity's name to the registered OnRankClickListener. setData swaps the whole list and redraws
 * every row.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.FansRankEntity;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.CircleImageView;

import java.util.List;

public class FansRankAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FansRankEntity> fansList;
    private final int typeFirst = 1;
    private final int typeSecond = 2;
    private final int typeThird = 3;

    public FansRankAdapter(Context context, List<FansRankEntity> fansList) {
        this.context = context;
        this.fansList = fansList;
    }

    public void setData(List<FansRankEntity> fansList) {
        this.fansList = fansList;
        // notifyDataSetChanged redraws all rows because the new list is not compared with the old
        // one.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is not used, so every rank, medal or numbered, inflates the same layout,
            // and the bind step switches between the icon and the text.
            View v = LayoutInflater.from(context).inflate(R.layout.item_fans_rank_front, parent, false);
            return new FansRankViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FansRankEntity entity = fansList.get(position);
        final FansRankViewHolder viewHolder = (FansRankViewHolder) holder;
        // Every branch sets the visibility of both rankIcon and rankText because holders are
        // recycled: a row that showed a medal may next show rank 14, and without hiding the icon
        // it would show both.
        if (entity.getRank() == 1) {
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
            viewHolder.rankText.setVisibility(View.GONE);
            viewHolder.rankIcon.setImageResource(R.drawable.icon_rank_first);

        } else if (entity.getRank() == 2) {
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
            viewHolder.rankText.setVisibility(View.GONE);
            viewHolder.rankIcon.setImageResource(R.drawable.icon_rank_second);


        } else if (entity.getRank() == 3) {
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
            viewHolder.rankText.setVisibility(View.GONE);
            viewHolder.rankIcon.setImageResource(R.drawable.icon_rank_third);


        } else {
            viewHolder.rankIcon.setVisibility(View.GONE);
            viewHolder.rankText.setVisibility(View.VISIBLE);
            // Appending "" turns the int rank into its decimal text, so rank 14 shows "14";
            // passing the bare int to setText would make TextView treat it as a string resource
            // id.
            viewHolder.rankText.setText(entity.getRank() + "");
        }

        //粉丝等级
        UserViewUtils.setFanLevelIcon(entity.getLevel(), viewHolder.levelIcon);
        // Stealth rows use a fixed name and image and never load the entity's own nickname or logo
        // URL.
        if (entity.getStealth()) {
            viewHolder.nicknameText.setText(R.string.mystery_man);
            viewHolder.avatarView.setImageResource(R.drawable.ic_mystery_man);
        } else {
            viewHolder.nicknameText.setText(entity.getNickName());
            UserViewUtils.loadAvatar(context, entity.getLogoUrl(), viewHolder.avatarView);
        }

        // A new click listener is set on every bind so that it captures this row's entity. The
        // field is checked at click time, so a listener registered after binding still gets
        // clicks, and a click does nothing while it is null.
        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRankClick(entity.getName());
                }
            }
        });

        viewHolder.groupNameText.setText(entity.getGroupName());
        // The exp value is put into the fans_rank_exp format string, and ShareUtils then styles
        // the resulting text with color_8 and pk_color.
        String expText = String.format(context.getString(R.string.fans_rank_exp), entity.getExp());
        ShareUtils.setStyledText(context, viewHolder.expText, expText, R.color.color_8, R.color.pk_color, -1);

    }

    public OnRankClickListener listener;

    @Override
    public int getItemCount() {
        // The list is read without a null check, so the list given to the constructor or to
        // setData must not be null.
        return fansList.size();
    }

    /**
     * Ranks 1, 2 and 3 map to the matching constants, and any other rank is returned unchanged, so
     * the view type always equals the rank value; rank 7, for example, gives view type 7.
     */
    @Override
    public int getItemViewType(int position) {
        if (fansList.get(position).getRank() == 1) {
            return typeFirst;
        } else if (fansList.get(position).getRank() == 2) {
            return typeSecond;
        } else if (fansList.get(position).getRank() == 3) {
            return typeThird;
        } else {
            return fansList.get(position).getRank();
        }
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so that each bind only sets
     * their content.
     */
    public class FansRankViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView rankIcon;       //前三
        private CircleImageView avatarView;        //头像
        private AppCompatTextView nicknameText;    //昵称
        private AppCompatTextView expText;         //经验值
        private AppCompatImageView levelIcon;      //等级
        private AppCompatTextView rankText;        //排名数字
        private AppCompatTextView groupNameText;   //家族名称


        public FansRankViewHolder(View view) {
            super(view);
            rankIcon = view.findViewById(R.id.ic_rank);
            avatarView = view.findViewById(R.id.user_logo);
            nicknameText = view.findViewById(com.scmagic.footish.R.id.tv_nickname);
            groupNameText = view.findViewById(R.id.tv_group_name);
            expText = view.findViewById(R.id.tv_exp);
            levelIcon = view.findViewById(R.id.ic_fans_level);
            rankText = view.findViewById(R.id.tv_rank);
        }
    }


    public void setOnRankClickListener(OnRankClickListener listener) {
        this.listener = listener;
    }

    public interface OnRankClickListener {
        void onRankClick(String name);
    }
}
