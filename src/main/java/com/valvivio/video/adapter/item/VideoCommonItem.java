/*
 * Binds one video card: cover, avatar, location with distance, counts, title, author, and live or
 * replay marks. The constructor keeps the application context, onBindViews caches the views, and
 * bindVideo fills them from a VideoEntity. The fields and loadCover are protected so subclasses
 * can reuse the views or change how the cover loads.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.ImageLoader;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.NumberFormatUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

public class VideoCommonItem implements ViewItem {

  protected MyUserPhoto photoView;
  protected TextView nameTv;
  protected TextView locationTv;
  protected TextView startTimeTv;
  protected ImageView coverIv;
  protected TextView durationTv;
  protected TextView titleTv;
  protected TextView watchCountTv;
  protected TextView commentCountTv;
  protected TextView likeCountTv;
  protected ImageView permissionIv;
  protected ImageView livingMarkIv;
  protected ImageView modeMarkIv;  //音频 视频标志
  protected ImageView accompanyIv;
  protected Context context;

  @Override
  public void onUpdateViews(Object model, int position) {
    bindVideo((VideoEntity) model, position);
  }

  public VideoCommonItem(Context context) {
    this.context = context.getApplicationContext();
  }

  @Override
  public void onBindViews(View view) {
    photoView = (MyUserPhoto) view.findViewById(R.id.video_my_user_photo);
    nameTv = (TextView) view.findViewById(R.id.user_name_tv);
    locationTv = (TextView) view.findViewById(R.id.its_location_tv);
    coverIv = (ImageView) view.findViewById(R.id.video_img);
    titleTv = (TextView) view.findViewById(R.id.video_title_tv);
    durationTv = (TextView) view.findViewById(R.id.video_duration_tv);
    startTimeTv = (TextView) view.findViewById(R.id.video_start_time_tv);
    watchCountTv = (TextView) view.findViewById(R.id.its_watch_count_tv);
    commentCountTv = (TextView) view.findViewById(R.id.its_comment_count_tv);
    likeCountTv = (TextView) view.findViewById(R.id.its_like_count_tv);
    livingMarkIv = (ImageView) view.findViewById(R.id.living_mark_iv);
    permissionIv = (ImageView) view.findViewById(R.id.its_permission_tv);
    modeMarkIv = (ImageView) view.findViewById(R.id.mode_mark_iv);
    accompanyIv = (ImageView) view.findViewById(R.id.accompany_iv);
  }

  public void bindVideo(final VideoEntity entity, int position) {
    loadCover(entity.getThumb());
    UserViewUtils.loadAvatar(context,entity.getLogourl(),photoView);
    // The distance gets a leading space so it sits after the location text.
    String distanceStr =	" " + NumberFormatUtils.formatDistance(context, (float) entity.getDistance());
    locationTv.setText(entity.getLocation() + distanceStr);
    commentCountTv.setText(NumberFormatUtils.formatCount(context, entity.getComment_count()));
    watchCountTv.setText(NumberFormatUtils.formatCount(context, entity.getWatch_count()));
    this.likeCountTv.setText(NumberFormatUtils.formatCount(context, entity.getLike_count()));
    String nickname = UserViewUtils.getStringOrDefault(context, entity.getName(), entity.getNickname());
    titleTv.setText(entity.getTitle());
    nameTv.setText(nickname);
    // For a live video the duration slot shows the viewer count instead.
    if (entity.getLiving() == 1) {
      livingMarkIv.setImageResource(R.drawable.home_mark_live);
      startTimeTv.setText(R.string.is_living);

      // This reads back the count written to watchCountTv above, so that line must run first, and
      // the number arrives already formatted.
      String  watcher = context.getString(R.string.unit_person, watchCountTv.getText().toString()) ;
      LogUtils.info("VideoCommonAdapterItem", watcher + "   " + watchCountTv.getText().toString());
      durationTv.setText(watcher + context.getString(R.string.watching_video));
    } else {
      livingMarkIv.setImageResource(R.drawable.home_mark_playback);
      startTimeTv.setText(TimeUtils.getTimeSpanText(context, entity.getLive_stop_time_span()));
      // The duration is multiplied by 1000 before formatDuration, so 90 becomes 90000.
      durationTv.setText(
          TimeUtils.formatDuration(context, entity.getDuration() * 1000));
    }

    // Mode 1 gets the listen icon; any other mode gets the video icon.
    if (entity.getMode() == 1) {
      modeMarkIv.setImageResource(R.drawable.now_icon_listen_gray);
    } else {
      modeMarkIv.setImageResource(R.drawable.now_icon_video_gray);
    }

    photoView.setIsVip(entity.getVip());
    // The click goes on the photo's inner round image view, not on photoView itself.
    photoView.getRoundImageView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        UserViewUtils.openUserCenter(context, entity.getName());
      }
    });
    // The permission icon is hidden for every video, and the accompany icon is set both ways:
    // visible only when getAccompany is 1.
    permissionIv.setVisibility(View.GONE);
    if (entity.getAccompany() != 1) {
      accompanyIv.setVisibility(View.GONE);
    } else {
      accompanyIv.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Subclasses can override this to load the cover another way; the placeholder is the small logo
   * drawable.
   */
  protected void loadCover(String thumb) {
    ImageLoader.loadImage(context, coverIv, thumb, R.drawable.load_logo_icon_small);
  }

  @Override
  public void onSetViews() {
  }

  @Override
  public int getLayoutResId() {
    return R.layout.item_video_common;
  }
}
