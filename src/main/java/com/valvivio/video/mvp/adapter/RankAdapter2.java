/*
 * Shows a ranking list of users in one of two modes, chosen by the rankType string passed with the
 * data. The top three rows get medal images and a selected root layout; the other rows show the
 * numeric index from the entry. In "consume" mode a row shows the contributed value and a noble
 * badge. In any other mode it shows the received value, an anchor level badge and a live flag.
 * Every row also gets an avatar, a certification mark, a gender icon, and user and VIP level
 * badges. Taps go to an optional RankItemClickListener.
 */
package com.valvivio.video.mvp.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.NewAssetsRankUserEntity;
import com.valvivio.video.bean.NewRankListUserEntityArray;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

import java.util.List;

public class RankAdapter2 extends RecyclerView.Adapter<RankAdapter2.RankViewHolder> {

    private List<NewRankListUserEntityArray.NewAssetsRankListUserEntity> ranks;
    String rankType;
    private RankItemClickListener itemClickListener;

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RankViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Stores the list and the mode together without notifying, so the caller must refresh after
     * calling this.
     */
    public void setRanks(List<NewRankListUserEntityArray.NewAssetsRankListUserEntity> ranks, String rankType) {
        this.ranks = ranks;
        this.rankType = rankType;
    }

    public RankViewHolder createItem(ViewGroup parent, int viewType) {
        return new RankViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rank_item, parent, false));
    }

    public void bindItem(RankViewHolder holder, int position) {

        // Each entry must carry a non-null user, because its fields are read right away.
        final NewAssetsRankUserEntity user = ranks.get(position).getUser();
        holder.userName.setText(user.getNickname());

        // Rows 0 to 2 hide the number and show a medal. Each branch also sets the visibility of
        // the number, the image and the selected state, so a recycled row from another position
        // does not keep old values.
        if (position == 0) {
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankNumber.setVisibility(View.GONE);
            holder.rankImage.setImageResource(R.drawable.rank_first);
            holder.rootLayout.setSelected(true);
        } else if (position == 1) {
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankNumber.setVisibility(View.GONE);
            holder.rankImage.setImageResource(R.drawable.rank_second);
            holder.rootLayout.setSelected(true);
        } else if (position == 2) {
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankNumber.setVisibility(View.GONE);
            holder.rankImage.setImageResource(R.drawable.rank_third);
            holder.rootLayout.setSelected(true);
        } else {
            holder.rootLayout.setSelected(false);
            holder.rankImage.setVisibility(View.GONE);
            holder.rankNumber.setVisibility(View.VISIBLE);
            // Rows from the fourth on show the entry's own index rather than position + 1. For
            // example, the row at position 3 shows whatever getIndex returns.
            holder.rankNumber.setText("" + ranks.get(position).getIndex());
        }

        // The comparison is written on the literal, so a null rankType falls into the
        // received-value branch instead of throwing.
        if ("consume".equals(rankType)) {
            holder.rankText.setText(R.string.contribute_e_coin_count);
            holder.ecoinText.setText("" + ranks.get(position).getValue());
            holder.anchorLevelIcon.setVisibility(View.GONE);
            holder.nobleIcon.setVisibility(View.GONE);
            // The noble badge appears only for a positive level. A level of 0 keeps it hidden, as
            // set just above.
            if (user.getNobelLevel() > 0) {
                holder.nobleIcon.setVisibility(View.VISIBLE);
                UserViewUtils.setUserBadge(holder.nobleIcon, 5, user.getNobelLevel());
            } else {
                holder.nobleIcon.setVisibility(View.GONE);
            }
            // Consume mode never shows the live flag, whatever the user's live state is.
            holder.livingIcon.setVisibility(View.GONE);
        } else {
            holder.rankText.setText(R.string.get_rice_roll_count);
            holder.ecoinText.setText("" + ranks.get(position).getValue());
            // In this mode the anchor level badge is always shown, and the noble badge is always
            // hidden.
            UserViewUtils.setUserBadge(holder.anchorLevelIcon, 3, user.getAnchorLevel());
            holder.anchorLevelIcon.setVisibility(View.VISIBLE);
            holder.nobleIcon.setVisibility(View.GONE);
            // The live flag is shown only when the user has a live object with a non-empty vid; a
            // missing live object or an empty vid hides it.
            if (user.getLive() == null || TextUtils.isEmpty(user.getLive().getVid())) {
                holder.livingIcon.setVisibility(View.GONE);
            } else {
                holder.livingIcon.setVisibility(View.VISIBLE);
                // The live drawable is loaded through Glide with asDrawable instead of
                // setImageResource.
                com.bumptech.glide.Glide.with(holder.livingIcon)
                        .asDrawable()
                        .load(Integer.valueOf(R.drawable.ic_on_living))
                        .into(holder.livingIcon);
            }
        }

        UserViewUtils.loadAvatar(holder.itemView.getContext(), user.getLogoUrl(), holder.userPhoto);
        // Any positive cert value marks the photo as VIP (1); zero or a negative value gives 0.
        holder.userPhoto.setIsVip(user.getCert() > 0 ? 1 : 0);
        UserViewUtils.setGenderIcon(holder.genderText, user.getGender());
        UserViewUtils.setUserBadge(holder.levelText, 1, user.getLevel());
        UserViewUtils.setUserBadge(holder.vipLevelIcon, 2, user.getVipLevel());
        // The level badge drawable is set first, then the same level is written as text on that
        // view.
        holder.levelText.setText("" + user.getLevel());
        // A click handler is attached only if a listener was set before this row was bound, so a
        // listener set later reaches only rows bound after that.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.rankItemClicked(user);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setRanks is called.
        return ranks == null ? 0 : ranks.size();
    }

    class RankViewHolder extends RecyclerView.ViewHolder {
        TextView rankNumber;
        ImageView anchorLevelIcon;
        MyUserPhoto userPhoto;
        TextView userName;
        TextView rankText;
        TextView ecoinText;
        TextView genderText;
        TextView levelText;
        ImageView vipLevelIcon;
        ImageView nobleIcon;
        ImageView livingIcon;
        RelativeLayout rootLayout;
        ImageView rankImage;

        public RankViewHolder(View itemView) {
            super(itemView);

            rankNumber = itemView.findViewById(R.id.ranking_number_tv);
            userPhoto = itemView.findViewById(R.id.ranking_user_photo);
            userName = itemView.findViewById(R.id.ranking_user_name_tv);
            rankText = itemView.findViewById(R.id.ranking_user_rank_tv);
            ecoinText = itemView.findViewById(R.id.ranking_user_rank_ecoin_tv);
            genderText = itemView.findViewById(R.id.ranking_user_name_gender_tv);
            // Three of these ids come from a different R class than the layout's own package, but
            // they must still exist in the rank_item layout.
            levelText = itemView.findViewById(com.scmagic.footish.R.id.user_level_tv);
            vipLevelIcon = itemView.findViewById(com.scmagic.footish.R.id.user_vip_level_iv);
            anchorLevelIcon = itemView.findViewById(R.id.user_anchor_level_iv);
            nobleIcon = itemView.findViewById(com.scmagic.footish.R.id.user_vip_noble_iv);
            livingIcon = itemView.findViewById(R.id.flag_living);
            rootLayout = itemView.findViewById(R.id.root);
            rankImage = itemView.findViewById(R.id.ranking_number_image);
        }
    }

    public void setRankItemClickListener(RankItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface RankItemClickListener {
        void rankItemClicked(NewAssetsRankUserEntity user);
    }

}
