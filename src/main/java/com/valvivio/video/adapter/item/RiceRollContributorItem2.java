/*
 * Fills one of the top three entries of a contributor ranking. The rank type fixed at construction
 * picks the rank icon and avatar frame. For each entity, bindUser sets the nickname, contribution
 * amount, gender, level and noble badges, and either the avatar or a mystery placeholder for
 * hidden users. onBindViews must run first, since bindUser uses the views it stores. Taps on
 * spikeItem go to the listener given through setListener, which must be set before the first tap.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.scmagic.footish.R;
import com.valvivio.video.adapter.BaseItemAdapter;
import com.valvivio.video.adapter.RankAdapter;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

public class RiceRollContributorItem2 implements BaseItemAdapter.ViewItem {

    private ImageView rankingIv;
    private AppCompatImageView avatarFrameIv;
    private TextView contributorTv;
    private TextView contributeTv;
    private TextView contributeValueTv;
    private TextView genderTv;
    private TextView userLevelTv;
    private ImageView avatarLevelIv;
    private ImageView authorLevelIv;
    private ImageView nobleLevelIv;
    private MyUserPhoto contributePhoto;
    private TextView spikeItem;
    private Context context;
    /**
     * Compared with == to RankAdapter.TYPE_RANK_1 to TYPE_RANK_3, which tests object identity. It
     * must therefore be one of those constant objects, not an equal copy; any other value leaves
     * the icon and frame untouched.
     */
    private Object rankType;
    private OnUserClickListener listener;

    public interface OnUserClickListener {
        void onUserClick(RankUserEntity entity);
    }

    @Override
    public void onUpdateViews(Object item, int position) {
        bindUser((RankUserEntity) item, position);
    }

    public RiceRollContributorItem2(Context context, Object type) {
        this.context = context;
        rankType = type;
    }

    @Override
    public int getLayoutResId() {
        // The layout is taken from com.ccvideo.R, while onBindViews resolves view ids through the
        // imported com.scmagic.footish.R.
        return com.ccvideo.R.layout.item_rice_roll_contributor_front;
    }

    @Override
    public void onBindViews(View rootView) {
        avatarFrameIv = ((AppCompatImageView) rootView.findViewById(R.id.iv_avatar_frame));
        rankingIv = ((ImageView) rootView.findViewById(R.id.ranking_iv));
        contributorTv = (TextView) rootView.findViewById(R.id.contributor_tv);
        genderTv = (TextView) rootView.findViewById(R.id.user_gender_tv);
        contributeValueTv = (TextView) rootView.findViewById(R.id.contribute_value);
        contributePhoto = (MyUserPhoto) rootView.findViewById(R.id.contribute_photo);
        userLevelTv = (TextView) rootView.findViewById(R.id.user_level_tv);
        avatarLevelIv = (ImageView) rootView.findViewById(R.id.user_vip_level_iv);
        authorLevelIv = (ImageView) rootView.findViewById(R.id.user_vip_author_iv);
        nobleLevelIv = (ImageView) rootView.findViewById(R.id.user_vip_noble_iv);
        contributeTv = (TextView) rootView.findViewById(R.id.contribute_tv);
        spikeItem = (TextView) rootView.findViewById(R.id.spikeItem);
    }


    @Override
    public void onSetViews() {

    }

    public void bindUser(final RankUserEntity entity, int position) {
        // A rank type outside the three branches keeps whatever icon and frame the views already
        // show.
        if (rankType == RankAdapter.TYPE_RANK_1) {
            rankingIv.setImageResource(com.ccvideo.R.drawable.icon_con_rank_first);
            avatarFrameIv.setImageResource(com.ccvideo.R.mipmap.icon_rice_roll_contributor_1th_avatar_frame_1);
        } else if (rankType == RankAdapter.TYPE_RANK_2) {
            rankingIv.setImageResource(com.ccvideo.R.drawable.icon_con_rank_second);
            avatarFrameIv.setImageResource(com.ccvideo.R.mipmap.icon_rice_roll_contributor_2th_avatar_frame_1);
        } else if (rankType == RankAdapter.TYPE_RANK_3) {
            rankingIv.setImageResource(com.ccvideo.R.drawable.icon_con_rank_third);
            avatarFrameIv.setImageResource(com.ccvideo.R.mipmap.icon_rice_roll_contributor_3th_avatar_frame_1);
        }
        contributorTv.setText(entity.getNickname());
        // The amount is shown twice: as raw text in contributeValueTv and through the
        // rice_rank_count format string in contributeTv.
        contributeValueTv.setText(entity.getRiceroll() + "");
        contributeTv.setText(String.format(context.getString(com.ccvideo.R.string.rice_rank_count), entity.getRiceroll()));
        contributePhoto.setIsVip(entity.getVip());
        UserViewUtils.setGenderIcon(genderTv, entity.getGender());
        UserViewUtils.setUserBadge(userLevelTv, 1, entity.getLevel());
        UserViewUtils.setUserBadge(avatarLevelIv, 2, entity.getVip_level());
        // The author badge is hidden for every entry in this item.
        authorLevelIv.setVisibility(View.GONE);
        Drawable nobleDrawable = UserViewUtils.getBadgeDrawable(context, 5, entity.getNoble_level());
        nobleLevelIv.setImageDrawable(nobleDrawable);
        // Set after setUserBadge on the same view, so this level number is the text the view ends
        // with.
        userLevelTv.setText(entity.getLevel() + "");
        // 榜单隐身的用户显示为神秘人
        if (entity.getList_stealth() == 1) {
            // Only a stealth value of exactly 1 replaces both the nickname set above and the
            // avatar; any other value loads the real avatar.
            contributorTv.setText(com.ccvideo.R.string.mystery_man);
            contributePhoto.setImageResource(com.ccvideo.R.drawable.ic_mystery_man);
        } else {
            UserViewUtils.loadAvatar(context, entity.getLogourl(), contributePhoto);
        }

        // A new listener on each bind captures this entity, so the callback reports the user
        // currently shown, not one from an earlier bind.
        spikeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserClick(entity);
            }
        });
    }

    public void setListener(OnUserClickListener listener) {
        this.listener = listener;
    }
}
