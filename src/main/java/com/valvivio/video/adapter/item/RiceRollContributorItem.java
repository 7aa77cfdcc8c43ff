/*
 * Binds one row of a contribution ranking from a RankUserEntity: rank, name, amount, avatar and
 * badges. The constructor supplies the context and onBindViews caches the views. bindEntity fills
 * them and routes taps on spikeTv to the listener given through setOnContributorClickListener,
 * which must be set before any tap.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scmagic.footish.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

public class RiceRollContributorItem implements ViewItem {

  private Context context;

  private TextView rankTv;
  private TextView contributorNameTv;
  private TextView contributeTv;
  private TextView contributeValueTv;
  private MyUserPhoto photoView;
  private TextView genderTv;
  private TextView levelTv;
  private ImageView vipLevelIv;
  private ImageView authorVipIv;
  private ImageView nobleIv;
  private TextView spikeTv;

  /**
   * The click handler calls this without a null check, so a tap with no listener set throws.
   */
  public OnContributorClickListener listener;

  @Override
  public void onUpdateViews(Object model, int position) {
    bindEntity((RankUserEntity) model, position);
  }

  public RiceRollContributorItem(Context context) {
    this.context = context;
  }

  @Override
  public void onBindViews(View view) {
    rankTv = (TextView) view.findViewById(R.id.ranking_tv);
    contributorNameTv = (TextView) view.findViewById(R.id.contributor_tv);
    genderTv = (TextView) view.findViewById(R.id.user_gender_tv);
    contributeValueTv = (TextView) view.findViewById(R.id.contribute_value);
    photoView = (MyUserPhoto) view.findViewById(R.id.contribute_photo);
    levelTv = (TextView) view.findViewById(R.id.user_level_tv);
    vipLevelIv = (ImageView) view.findViewById(R.id.user_vip_level_iv);
    authorVipIv = (ImageView) view.findViewById(R.id.user_vip_author_iv);
    nobleIv = (ImageView) view.findViewById(R.id.user_vip_noble_iv);
    spikeTv = (TextView) view.findViewById(com.ccvideo.R.id.spikeTv);
    contributeTv = (TextView) view.findViewById(R.id.contribute_tv);
  }

  @Override
  public void onSetViews() {
  }

  @Override
  public int getLayoutResId() {
    return com.ccvideo.R.layout.item_rice_roll_contributor;
  }

  public void bindEntity(final RankUserEntity entity, int position) {
    // Joining with an empty string passes text, so setText never takes the value as a resource id.
    rankTv.setText("" + entity.getRank());
    contributorNameTv.setText(entity.getNickname());
    contributeValueTv.setText("" + entity.getRiceroll());
    // The same amount appears twice: raw in contributeValueTv and through the rice_rank_count
    // format string here.
    contributeTv.setText(String.format(context.getString(com.ccvideo.R.string.rice_rank_count), entity.getRiceroll()));

    photoView.setIsVip(entity.getVip());
    UserViewUtils.setGenderIcon(genderTv, entity.getGender());
    UserViewUtils.setUserBadge(levelTv, 1, entity.getLevel());
    UserViewUtils.setUserBadge(vipLevelIv, 2, entity.getVip_level());
    // This is written after setUserBadge, so the plain level number is the final text.
    levelTv.setText("" + entity.getLevel());

    // A stealth entry overwrites the nickname set above and uses the stored image, so its avatar
    // URL is never loaded; this must come after the earlier setText.
    if (entity.getList_stealth() == 1) {
      contributorNameTv.setText(com.ccvideo.R.string.mystery_man);
      photoView.setImageResource(com.ccvideo.R.drawable.ic_mystery_man);
    } else {
      UserViewUtils.loadAvatar(context,entity.getLogourl(),photoView);
    }
    // The author VIP icon is hidden for every entry. The noble icon takes whatever drawable
    // getBadgeDrawable returns for the noble level.
    authorVipIv.setVisibility(View.GONE);
    Drawable drawableNoble = UserViewUtils.getBadgeDrawable(context, 5, entity.getNoble_level());
    nobleIv.setImageDrawable(drawableNoble);

    // A new listener on each bind captures this entity, so a tap reports the entity bound most
    // recently.
    spikeTv.setOnClickListener(new View.OnClickListener(){

      @Override
      public void onClick(View v) {
        listener.onContributorClick(entity);
      }
    });
  }


  public interface OnContributorClickListener{
    void onContributorClick(RankUserEntity contributor);
  }

  public void setOnContributorClickListener(OnContributorClickListener listener){
   this.listener = listener;
  }
}
