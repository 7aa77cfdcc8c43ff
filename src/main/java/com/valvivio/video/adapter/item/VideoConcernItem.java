/*
 * Fills a video card in a feed: thumbnail, avatar, location with distance, title, user name, and a
 * viewer count that depends on whether the user is live. onBindViews looks up the views once and
 * makes the texts and share icon white. bindVideo, reached through onUpdateViews, sets the content
 * and click handlers for each entity. Tapping the comment view opens a share dialog; it downloads
 * the thumbnail, then shares a ShareContent built from share texts, the share URL and the image
 * path.
 */
package com.valvivio.video.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.ccvideo.R;
import com.valvivio.share.model.ShareContent;
import com.valvivio.video.adapter.BaseItemAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.callback.FileCallback;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.FileConstants;
import com.valvivio.video.utils.ImageLoader;
import com.valvivio.video.utils.NumberFormatUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

import java.io.File;

public class VideoConcernItem implements BaseItemAdapter.ViewItem {


    protected MyUserPhoto userPhoto;
    protected ImageView thumbIv;
    protected TextView titleTv;
    protected Context context;
    protected TextView usernameTv;
    protected TextView locationTv;
    protected TextView livingStateTv;
    private View timeLayout;
    //处于单身频道等待连麦
    private View soloStateView;
    protected TextView titleTvNew;
    private View payIconView;
    private View playIconView;
    View commentView;
    AppCompatImageView shareIcon;

    public VideoConcernItem(Context ctx) {
        this.context = ctx;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.item_new_video_concern;
    }

    @Override
    public void onBindViews(View rootView) {
        userPhoto = (MyUserPhoto) rootView.findViewById(R.id.my_user_photo);
        usernameTv = (TextView) rootView.findViewById(R.id.username_tv);
        locationTv = (TextView) rootView.findViewById(R.id.location_tv);
        thumbIv = (ImageView) rootView.findViewById(R.id.itf_screenshot_iv);
        titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        livingStateTv = (TextView) rootView.findViewById(R.id.itf_living_state_tv);
        soloStateView = rootView.findViewById(R.id.tv_solo_state);
        payIconView = rootView.findViewById(R.id.iv_is_pay);
        timeLayout = rootView.findViewById(R.id.ll_time);
        titleTvNew = (TextView) rootView.findViewById(R.id.title_tv_new);
        playIconView = rootView.findViewById(R.id.itf_play_icon_iv);
        commentView=rootView.findViewById(R.id.itf_comment_tv);
        shareIcon=rootView.findViewById(R.id.itf_share_icon);
        // 0xffffffff is opaque white in ARGB; these colours are set once here, not on each bind.
        usernameTv.setTextColor(0xffffffff);
        locationTv.setTextColor(0xffffffff);
        titleTv.setTextColor(0xffffffff);
        // The icon's current drawable is tinted white with ShareUtils.tintDrawable and set back on
        // the view.
        Drawable drawable1 = shareIcon.getDrawable();
        Drawable drawable2 = ShareUtils.tintDrawable(drawable1, ColorStateList.valueOf(0xffffffff));
        shareIcon.setImageDrawable(drawable2);
    }

    @Override
    public void onUpdateViews(Object item, int position) {
        bindVideo((VideoEntity) item, position);
    }

    @Override
    public void onSetViews() {

    }

    public void bindVideo(final VideoEntity entity, int position) {
        loadThumb(entity.getThumb());
        UserViewUtils.loadAvatar(context, entity.getLogourl(), userPhoto);
        //隐藏时间
        timeLayout.setVisibility(View.GONE);
        //地点
        String distanceAddress = " " + NumberFormatUtils.formatDistance(context, (float) entity.getDistance());
        locationTv.setText(entity.getLocation() + distanceAddress);
        String username = UserViewUtils.getStringOrDefault(context, entity.getName(), entity.getNickname());
        titleTv.setText(entity.getTitle());
        usernameTv.setText(username);
        // The pay and play icons are hidden on every bind, and only the live branch may show the
        // pay icon again, so a recycled card never keeps an old icon.
        payIconView.setVisibility(View.GONE);
        playIconView.setVisibility(View.GONE);
        // A new listener on each bind captures this entity, so a recycled card shares the video it
        // shows now.
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(entity);
            }
        });

        // A living value of 1 shows the live label and watching_count; any other value shows
        // watch_count. Permission 7 shows the pay icon, the same value VideoThumbItem treats as
        // paid.
        if (entity.getLiving() == 1) {
            livingStateTv.setText(R.string.is_live);
            if (entity.getPermission() == 7) {
                payIconView.setVisibility(View.VISIBLE);
            }
            titleTvNew.setText(context.getString(R.string.unit_person, NumberFormatUtils.formatCount(context, entity.getWatching_count())));

            // The solo marker needs both the entity flag and the app-wide isSoloActive state;
            // every other case, live or not, clears the avatar state and hides the marker.
            if (entity.isIs_solo_waiting() && YZBApplication.getInstance().isSoloActive()) {
                userPhoto.setSoloWaiting(true);
                soloStateView.setVisibility(View.VISIBLE);
            } else {
                userPhoto.setSoloWaiting(false);
                soloStateView.setVisibility(View.GONE);
            }
        } else {
            titleTvNew.setText(context.getString(R.string.unit_person, NumberFormatUtils.formatCount(context, entity.getWatch_count())));
            userPhoto.setSoloWaiting(false);
            soloStateView.setVisibility(View.GONE);
        }
        userPhoto.setIsVip(entity.getVip());
        // Only the round image inside the avatar opens the user's page, which is looked up by the
        // entity's name.
        userPhoto.getRoundImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserViewUtils.openUserCenter(context, entity.getName());
            }
        });
    }

    protected void loadThumb(String url) {
        ImageLoader.loadImage(context, thumbIv, url, R.drawable.load_logo_icon_small);
    }

    private void showShareDialog(final VideoEntity info) {
        //分享到
        DialogUtils.with((Activity) context).create()
                .title(R.string.share)
                .onClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the chosen share target and is passed on to shareTo; the first
                        // two elements of shareDetail feed ShareContent.
                        final String[] shareDetail = ShareUtils.getShareTexts(context, 13, info.getNickname(), info.getTitle(),
                                "", "");
                        final String shareUrl = info.getShare_url();
                        ShareUtils.downloadImage(info.getThumb(), new FileCallback<File>() {
                            @Override
                            public void onResult(File file) {
                                // 缩略图下载失败时使用本地默认图片
                                String thumbPath;
                                if (file == null) {
                                    // The fallback path is the file named
                                    // FileConstants.SHARE_THUMB_NAME in the app's files directory.
                                    thumbPath = context.getFilesDir() + File.separator + FileConstants.SHARE_THUMB_NAME;
                                } else {
                                    thumbPath = file.getAbsolutePath();
                                }
                                // Built inside the download callback, so sharing waits for the
                                // download to finish; the raw share URL passes through
                                // DialogUtils.buildShareUrl first.
                                String longUrl = DialogUtils.buildShareUrl(shareUrl);
                                ShareContent content = new ShareContent(shareDetail[0], shareDetail[1], longUrl, thumbPath);
                                ShareUtils.shareTo(context, which, content, "video");
                            }
                        });

                    }
                })
                .build()
                .show();
    }

}
