/*
 * Shows a contributor ranking in a RecyclerView, with a large layout for ranks 1 to 3 and a
 * compact layout for every other rank. getItemViewType turns each user's rank into a view type,
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder repeats the same rank test
 * to choose which holder to cast to, so the two places must keep the same rule. A tap on a whole
 * row goes to the position listener, and a tap on the surpass button goes to the user listener.
 * setSurpassEnabled, together with each user's own flag, decides which of two sub-layouts a row
 * shows.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

import java.util.List;

public class ContributorRankAdapter extends RecyclerView.Adapter {

    /**
     * View types for the three top ranks. getItemViewType uses any other rank directly as its own
     * view type.
     */
    private final int typeFirst = 1, typeSecond = 2, typeThird = 3;
    private Context context;
    private List<RankUserEntity> users;
    private int displayMode = 1;
    /**
     * Page-wide switch. A row shows its surpass layout only when this switch and the user's
     * can_surpass flag are both true.
     */
    private boolean surpassEnabled;

    public ContributorRankAdapter(Context context, List<RankUserEntity> users) {
        this.context = context;
        this.users = users;
    }

    /**
     * The list must stay non-null, because getItemCount, getItemViewType and onBindViewHolder all
     * read it without checks.
     */
    public void setUsers(List<RankUserEntity> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public void setSurpassEnabled(boolean surpassEnabled) {
        this.surpassEnabled = surpassEnabled;
        notifyDataSetChanged();
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ranks 1 to 3 get the large top layout.
        if (viewType == typeFirst || viewType == typeSecond || viewType == typeThird) {
            View view =
                    LayoutInflater.from(context).inflate(R.layout.item_rice_roll_contributor_front, parent, false);
            // Every row gets a black background, and both holders turn their text white to stand
            // out against it.
            view.setBackgroundColor(0xff000000);

            // The row click reports viewType minus one, which for top layouts equals rank minus
            // one: rank 1 reports 0 and rank 3 reports 2.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positionClickListener != null && viewType > 0) {
                        positionClickListener.onPositionClick(viewType - 1);
                    }
                }
            });
            return new TopRankViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rice_roll_contributor, parent, false);
            view.setBackgroundColor(0xff000000);

            // Every other rank is its own view type, so this click also reports rank minus one.
            // For example, a rank 7 row reports 6, and a rank 0 row would fall into this branch
            // and report -1.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positionClickListener != null) {
                        positionClickListener.onPositionClick(viewType - 1);
                    }
                }
            });
            return new RankViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RankUserEntity user = users.get(position);
        // Uses the same rank test as getItemViewType, so the cast below matches the layout built
        // in onCreateViewHolder.
        if (user.getRank() == 1 || user.getRank() == 2 || user.getRank() == 3) {
            TopRankViewHolder topRankViewHolder = (TopRankViewHolder) holder;
            // Each top rank gets its own rank icon and avatar frame.
            if (user.getRank() == 1) {
                topRankViewHolder.rankingIcon.setImageResource(R.drawable.icon_con_rank_first);
                topRankViewHolder.avatarFrameView.setImageResource(R.mipmap.icon_rice_roll_contributor_1th_avatar_frame_1);
            } else if (user.getRank() == 2) {
                topRankViewHolder.rankingIcon.setImageResource(R.drawable.icon_con_rank_second);
                topRankViewHolder.avatarFrameView.setImageResource(R.mipmap.icon_rice_roll_contributor_2th_avatar_frame_1);
            } else if (user.getRank() == 3) {
                topRankViewHolder.rankingIcon.setImageResource(R.drawable.icon_con_rank_third);
                topRankViewHolder.avatarFrameView.setImageResource(R.mipmap.icon_rice_roll_contributor_3th_avatar_frame_1);
            }
            topRankViewHolder.contributorNameText.setText(user.getNickname());
            // The raw riceroll number goes into the value field. The same number is also formatted
            // through rice_rank_count for the second text.
            topRankViewHolder.contributeValueText.setText(user.getRiceroll() + "");
            topRankViewHolder.contributeText.setText(String.format(context.getString(R.string.rice_rank_count), user.getRiceroll()));
            topRankViewHolder.avatarPhoto.setIsVip(user.getVip());
            UserViewUtils.setGenderIcon(topRankViewHolder.genderText, user.getGender());
            // Level and VIP level go through the same helper, told apart only by the number passed
            // as the second argument.
            UserViewUtils.setUserBadge(topRankViewHolder.levelText, 1, user.getLevel());
            UserViewUtils.setUserBadge(topRankViewHolder.vipLevelIcon, 2, user.getVip_level());
            // The author icon is hidden on every bind.
            topRankViewHolder.vipAuthorIcon.setVisibility(View.GONE);


            // The noble badge is built as a drawable and set on the icon directly, unlike the two
            // badges above.
            Drawable nobleDrawable = UserViewUtils.getBadgeDrawable(context, 5, user.getNoble_level());
            topRankViewHolder.vipNobleIcon.setImageDrawable(nobleDrawable);

            // Runs after setUserBadge, so this plain level number is the text the level view ends
            // up with.
            topRankViewHolder.levelText.setText("" + user.getLevel());
            // A stealth flag of 1 overwrites the nickname set above and shows the fixed mystery
            // avatar instead of loading the user's own. Any other value loads the real avatar from
            // the user's logo URL.
            if (user.getList_stealth() == 1) {
                topRankViewHolder.contributorNameText.setText(R.string.mystery_man);
                topRankViewHolder.avatarPhoto.setImageResource(R.drawable.ic_mystery_man);
            } else {
                UserViewUtils.loadAvatar(context, user.getLogourl(), topRankViewHolder.avatarPhoto);
            }
            // The surpass button passes the whole user object to the listener, so the receiver
            // does not need the position.
            topRankViewHolder.spikeItemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rankClickListener != null) {
                        rankClickListener.onRankUserClick(user);
                    }
                }
            });
            // Both branches set the visibility of both sub-layouts, so a reused holder never keeps
            // the previous row's choice.
            if (surpassEnabled && user.getCan_surpass()) {
                topRankViewHolder.normalListLayout.setVisibility(View.GONE);
                topRankViewHolder.spikeListLayout.setVisibility(View.VISIBLE);
            } else {
                topRankViewHolder.normalListLayout.setVisibility(View.VISIBLE);
                topRankViewHolder.spikeListLayout.setVisibility(View.GONE);
            }
        } else {
            RankViewHolder rankViewHolder = (RankViewHolder) holder;
            // Compact rows print the rank as a number instead of an icon.
            rankViewHolder.rankingText.setText(user.getRank() + "");
            rankViewHolder.contributorNameText.setText(user.getNickname());
            rankViewHolder.contributeValueText.setText(user.getRiceroll() + "");
            rankViewHolder.contributeText.setText(String.format(context.getString(R.string.rice_rank_count), user.getRiceroll()));
            rankViewHolder.avatarPhoto.setIsVip(user.getVip());
            UserViewUtils.setGenderIcon(rankViewHolder.genderText, user.getGender());
            UserViewUtils.setUserBadge(rankViewHolder.levelText, 1, user.getLevel());
            UserViewUtils.setUserBadge(rankViewHolder.vipLevelIcon, 2, user.getVip_level());
            rankViewHolder.vipAuthorIcon.setVisibility(View.GONE);

            Drawable nobleDrawable = UserViewUtils.getBadgeDrawable(context, 5, user.getNoble_level());
            rankViewHolder.vipNobleIcon.setImageDrawable(nobleDrawable);

            rankViewHolder.levelText.setText("" + user.getLevel());
            // Same stealth handling as the top rows: the mystery name and avatar replace the
            // user's own.
            if (user.getList_stealth() == 1) {
                rankViewHolder.contributorNameText.setText(R.string.mystery_man);
                rankViewHolder.avatarPhoto.setImageResource(R.drawable.ic_mystery_man);
            } else {
                UserViewUtils.loadAvatar(context, user.getLogourl(), rankViewHolder.avatarPhoto);
            }
            rankViewHolder.spikeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rankClickListener != null) {
                        rankClickListener.onRankUserClick(user);
                    }
                }
            });
            if (surpassEnabled && user.getCan_surpass()) {
                rankViewHolder.normalListLayout.setVisibility(View.GONE);
                rankViewHolder.spikeListLayout.setVisibility(View.VISIBLE);
            } else {
                rankViewHolder.normalListLayout.setVisibility(View.VISIBLE);
                rankViewHolder.spikeListLayout.setVisibility(View.GONE);
            }
        }

    }

    public void setRankClickListener(OnRankUserClickListener rankClickListener) {
        this.rankClickListener = rankClickListener;
    }

    public void setPositionClickListener(OnRankPositionClickListener positionClickListener) {
        this.positionClickListener = positionClickListener;
    }

    /**
     * Receives rank minus one for whole-row taps. While it is null, row taps are ignored.
     */
    public OnRankPositionClickListener positionClickListener;

    /**
     * Receives the tapped user from a surpass button. While it is null, those taps are ignored.
     */
    public OnRankUserClickListener rankClickListener;


    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (users.get(position).getRank() == 1) {
            return typeFirst;
        } else if (users.get(position).getRank() == 2) {
            return typeSecond;
        } else if (users.get(position).getRank() == 3) {
            return typeThird;
        }
        // Any rank outside 1 to 3 becomes its own view type. As a result, compact holders are
        // reused only between rows of the same rank, and the row click set in onCreateViewHolder
        // can work out the rank from the type.
        return users.get(position).getRank();
    }

    public class RankViewHolder extends RecyclerView.ViewHolder {
        private TextView rankingText;
        private TextView contributorNameText;
        private TextView genderText;
        private TextView contributeValueText;
        private MyUserPhoto avatarPhoto;
        private TextView levelText;
        private ImageView vipLevelIcon;
        private ImageView vipAuthorIcon;

        private ImageView vipNobleIcon;
        private TextView spikeTextView;
        private TextView contributeText;
        private LinearLayout normalListLayout;
        private LinearLayout spikeListLayout;

        public RankViewHolder(View itemView) {
            super(itemView);
            // Most ids come from com.scmagic.footish.R. Only spikeTv comes from the app's own R.
            rankingText = itemView.findViewById(com.scmagic.footish.R.id.ranking_tv);
            contributorNameText = itemView.findViewById(com.scmagic.footish.R.id.contributor_tv);
            genderText = itemView.findViewById(com.scmagic.footish.R.id.user_gender_tv);
            contributeValueText = itemView.findViewById(com.scmagic.footish.R.id.contribute_value);
            avatarPhoto = itemView.findViewById(com.scmagic.footish.R.id.contribute_photo);
            levelText = itemView.findViewById(com.scmagic.footish.R.id.user_level_tv);
            vipLevelIcon = itemView.findViewById(com.scmagic.footish.R.id.user_vip_level_iv);

            vipAuthorIcon = itemView.findViewById(com.scmagic.footish.R.id.user_vip_author_iv);

            vipNobleIcon = itemView.findViewById(com.scmagic.footish.R.id.user_vip_noble_iv);
            spikeTextView = itemView.findViewById(R.id.spikeTv);
            contributeText = itemView.findViewById(com.scmagic.footish.R.id.contribute_tv);
            normalListLayout = itemView.findViewById(com.scmagic.footish.R.id.normalList_ll);
            spikeListLayout = itemView.findViewById(com.scmagic.footish.R.id.spikeList_ll);
            contributorNameText.setTextColor(Color.WHITE);
            contributeText.setTextColor(Color.WHITE);
            rankingText.setTextColor(Color.WHITE);
            contributeValueText.setTextColor(Color.WHITE);
            levelText.setTextColor(Color.WHITE);
            genderText.setTextColor(Color.WHITE);
            spikeTextView.setTextColor(Color.WHITE);

        }
    }

    /**
     * Holder for ranks 1 to 3. Besides the fields the compact holder has, it holds the rank icon,
     * the avatar frame and an extra hint label, all of whose text is also turned white.
     */
    public class TopRankViewHolder extends RecyclerView.ViewHolder {
        private TextView contributorNameText;
        private TextView genderText;
        private TextView contributeValueText;
        private TextView spikeItemText;
        private TextView contributeHintLabel;
        private MyUserPhoto avatarPhoto;
        private TextView levelText;
        private ImageView vipLevelIcon;
        private ImageView vipAuthorIcon;
        private ImageView vipNobleIcon;
        private TextView contributeText;
        private LinearLayout normalListLayout;
        private LinearLayout spikeListLayout;
        private AppCompatImageView avatarFrameView;
        private ImageView rankingIcon;

        public TopRankViewHolder(View itemView) {
            super(itemView);
            avatarFrameView = itemView.findViewById(com.scmagic.footish.R.id.iv_avatar_frame);
            rankingIcon = itemView.findViewById(com.scmagic.footish.R.id.ranking_iv);
            contributorNameText = itemView.findViewById(com.scmagic.footish.R.id.contributor_tv);
            genderText = itemView.findViewById(com.scmagic.footish.R.id.user_gender_tv);
            contributeValueText = itemView.findViewById(com.scmagic.footish.R.id.contribute_value);
            avatarPhoto = itemView.findViewById(com.scmagic.footish.R.id.contribute_photo);
            levelText = itemView.findViewById(com.scmagic.footish.R.id.user_level_tv);
            vipLevelIcon = itemView.findViewById(com.scmagic.footish.R.id.user_vip_level_iv);
            vipAuthorIcon = itemView.findViewById(com.scmagic.footish.R.id.user_vip_author_iv);
            vipNobleIcon = itemView.findViewById(com.scmagic.footish.R.id.user_vip_noble_iv);
            contributeText = itemView.findViewById(com.scmagic.footish.R.id.contribute_tv);
            spikeItemText = itemView.findViewById(com.scmagic.footish.R.id.spikeItem);
            normalListLayout = itemView.findViewById(com.scmagic.footish.R.id.normalList_ll);
            spikeListLayout = itemView.findViewById(com.scmagic.footish.R.id.spikeList_ll);
            contributeHintLabel = itemView.findViewById(R.id.contribute_hint_label);

            contributeValueText.setTextColor(Color.WHITE);
            contributeHintLabel.setTextColor(Color.WHITE);
            contributorNameText.setTextColor(Color.WHITE);
            levelText.setTextColor(Color.WHITE);
            genderText.setTextColor(Color.WHITE);
            contributeText.setTextColor(Color.WHITE);
            spikeItemText.setTextColor(Color.WHITE);
        }
    }

    public interface OnRankUserClickListener {
        void onRankUserClick(RankUserEntity user);
    }

    public interface OnRankPositionClickListener {
        void onPositionClick(int position);
    }

}
