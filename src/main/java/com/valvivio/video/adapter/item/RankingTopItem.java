/*
 * Binds one of the enlarged top-three ranking cards. The constructor stores a context and a rank
 * type. onBindViews finds the views and resizes the avatar and its ring according to that type, so
 * the sizing depends only on the constructor's type and not on the entity. bindEntity then fills
 * medal art, name, contribution text, avatar and level badges from a NewRankUserEntity.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.RankAdapter;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.user.NewRankUserEntity;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

public class RankingTopItem implements ViewItem{

    private TextView rankTv;

    private TextView nameTv;
    private TextView levelTv;
    private ImageView vipLevelIv;

    private MyUserPhoto userPhoto;
    private TextView rankNumberTv;

    private ImageView photoBgIv;//圆形背景
    private ImageView crownIv;//皇冠

    private Object data;//前三名的类型

    @Override
    public void onUpdateViews(Object model, int position) {
        // The model is cast without a check, so it must be a NewRankUserEntity.
        bindEntity((NewRankUserEntity) model,position);
    }

    private Context context;
    /**
     * The context must be non-null, since it supplies dimensions, strings and avatar loading. data
     * is compared with == against the RankAdapter constants.
     */
    public RankingTopItem(Context context, Object data){
        this.context = context;
        this.data = data;
    }

    @Override
    public void onBindViews(View view) {
        rankNumberTv = (TextView) view.findViewById(R.id.ranking_number_tv_top);
        userPhoto = (MyUserPhoto) view.findViewById(R.id.ranking_user_photo_top);
        nameTv = (TextView) view.findViewById(R.id.ranking_user_name_tv_top);
        rankTv = (TextView) view.findViewById(R.id.ranking_user_rank_tv_top);
        levelTv = (TextView) view.findViewById(R.id.user_level_tv_top);
        vipLevelIv = (ImageView) view.findViewById(R.id.user_vip_level_iv_top);
        photoBgIv = (ImageView) view.findViewById(R.id.ranking_user_photo_bg);
        crownIv = (ImageView) view.findViewById(R.id.ranking_user_photo_crown);

        // The layout params objects are changed in place. A type matching none of the three
        // branches keeps the layout's own sizes.
        RelativeLayout.LayoutParams mIvAvartar = (RelativeLayout.LayoutParams)userPhoto.getLayoutParams();
        RelativeLayout.LayoutParams mIvRing = (RelativeLayout.LayoutParams)photoBgIv.getLayoutParams();
        // TYPE_RANK_1 takes the avatar_big_third dimensions, TYPE_RANK_2 the second ones and
        // TYPE_RANK_3 the avatar_big_first ones.
        if (data == RankAdapter.TYPE_RANK_1) {
            mIvAvartar.height =    context.getResources().getDimensionPixelSize(R.dimen.avatar_big_third_size);
            mIvAvartar.width =  context.getResources().getDimensionPixelSize(R.dimen.avatar_big_third_size);
            mIvRing.height = context.getResources().getDimensionPixelSize(R.dimen.avatar_big_third_bg_size);
            mIvRing.width =   context.getResources().getDimensionPixelSize(R.dimen.avatar_big_third_bg_size);
        } else if (data == RankAdapter.TYPE_RANK_2) {
            mIvAvartar.height =  context.getResources().getDimensionPixelSize(R.dimen.avatar_big_second_size);
            mIvAvartar.width =  context.getResources().getDimensionPixelSize(R.dimen.avatar_big_second_size);
            mIvRing.height = context.getResources().getDimensionPixelSize(R.dimen.avatar_big_second_bg_size);
            mIvRing.width =  context.getResources().getDimensionPixelSize(R.dimen.avatar_big_second_bg_size);
        } else if (data == RankAdapter.TYPE_RANK_3) {
            mIvAvartar.height =  context.getResources().getDimensionPixelSize(R.dimen.avatar_big_first_size);
            mIvAvartar.width =   context.getResources().getDimensionPixelSize(R.dimen.avatar_big_first_size);
            mIvRing.height = context.getResources().getDimensionPixelSize(R.dimen.avatar_big_first_bg_size);
            mIvRing.width =   context.getResources().getDimensionPixelSize(R.dimen.avatar_big_first_bg_size);
        }
    }

    public void bindEntity(NewRankUserEntity entity,int position){
        // The text is cleared first so that ranks 1 to 3 show only the medal background; other
        // ranks overwrite it below.
        rankNumberTv.setText("");

        // Rank 1 is the only branch that leaves the crown's visibility as it is, and no branch
        // makes photoBgIv or crownIv visible again.
        if (entity.getRank() == 1) {
            rankNumberTv.setBackgroundResource(R.drawable.list_icon_medal_one);
            photoBgIv.setImageResource(R.drawable.list_icon_no_one);

        } else if (entity.getRank() == 2) {
            rankNumberTv.setBackgroundResource(R.drawable.list_icon_medal_two);
            photoBgIv.setImageResource(R.drawable.list_icon_no_two);

            crownIv.setVisibility(View.GONE);
        } else if (entity.getRank() == 3) {

            rankNumberTv.setBackgroundResource(R.drawable.list_icon_medal_three);
            photoBgIv.setImageResource(R.drawable.list_icon_no_three);

            crownIv.setVisibility(View.GONE);
        } else {

            // Ranks outside 1 to 3 get a padded number (rank 5 shows '   5   '), and resource 0
            // removes the medal background.
            rankNumberTv.setText("   " + entity.getRank() + "   ");
            rankNumberTv.setBackgroundResource(0);

            photoBgIv.setVisibility(View.GONE);
            crownIv.setVisibility(View.GONE);
        }
        nameTv.setText(entity.getNickname());

        // The literals sit on the left of equals, so a null type matches none of them and shows
        // the contribution value.
        if ("send".equals(entity.getType()) || "monthsend".equals(entity.getType())||"weeksend".equals(entity.getType())||"yearsend".equals(entity.getType())){
            //送出榜不显示贡献值
            rankTv.setText("");
        }else{
            rankTv.setText(context.getString(R.string.contribute_value,entity.getRiceroll()));
        }

        UserViewUtils.loadAvatar(context,entity.getLogourl(),userPhoto);
        userPhoto.setIsVip(entity.getVip());
        // The gender icon is applied to nameTv after its text has been set.
        UserViewUtils.setGenderIcon(nameTv, entity.getGender());
        UserViewUtils.setUserBadge(levelTv, 1, entity.getLevel());
        UserViewUtils.setUserBadge(vipLevelIv, 2, entity.getVip_level());
        // This is written after setUserBadge, so the plain level number (12 shows '12') is the
        // text levelTv ends with.
        levelTv.setText(""+entity.getLevel());
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_tab_person_ranking_top;
    }
}
