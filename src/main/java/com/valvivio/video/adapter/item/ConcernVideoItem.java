/*
 * Binds a MultiContentEntity, which must be a VideoEntity, into a row showing the avatar, VIP
 * flag, name, location, title, elapsed time, duration, watch count, pay marker and thumbnail.
 * onBindViews runs first: it finds the views and makes the name, location and title text and the
 * share icon white. bindData then fills the views and sets two click handlers. An avatar click
 * opens the user center by the entity's name. A click on the comment view goes to the
 * OnConcernClickListener registered through setOnItemClickListener, as onShareClick.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.MultiContentEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.ImageLoader;
import com.valvivio.video.utils.LogUtils2;
import com.valvivio.video.utils.NumberFormatUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

public class ConcernVideoItem implements ViewItem {
    private Context context;
    /**
     * These view fields are package-private, unlike context, and are all assigned in onBindViews.
     */
    TextView usernameText;
    MyUserPhoto userPhoto;
    TextView locationText;
    TextView liveStateText;
    TextView titleText;
    TextView dateTimeText;
    TextView exactTimeText;
    ImageView screenshotView;
    TextView newTitleText;
    View payView;
    ImageView playIconView;
    View commentView;
    AppCompatImageView shareIcon;


    @Override
    public void onUpdateViews(Object data, int position) {
        bindData((MultiContentEntity) data, position);
    }

    @Override
    public void onBindViews(View view) {
        userPhoto = (MyUserPhoto) view.findViewById(R.id.my_user_photo);
        usernameText = (TextView) view.findViewById(R.id.username_tv);
        titleText = (TextView) view.findViewById(R.id.title_tv);
        liveStateText = (TextView) view.findViewById(R.id.itf_living_state_tv);
        commentView = view.findViewById(R.id.itf_comment_tv);
        dateTimeText = (TextView) view.findViewById(R.id.date_time_tv);
        exactTimeText = (TextView) view.findViewById(R.id.exact_time_tv);
        screenshotView = (ImageView) view.findViewById(R.id.itf_screenshot_iv);
        locationText = (TextView) view.findViewById(R.id.location_tv);
        playIconView = (ImageView) view.findViewById(R.id.itf_play_icon_iv);
        newTitleText = (TextView) view.findViewById(R.id.title_tv_new);
        payView = view.findViewById(R.id.iv_is_pay);
        shareIcon = (AppCompatImageView) view.findViewById(R.id.itf_share_icon);

        // 0xffffffff is opaque white in ARGB, applied once here rather than on each bind.
        usernameText.setTextColor(0xffffffff);
        locationText.setTextColor(0xffffffff);
        titleText.setTextColor(0xffffffff);
        // The tinted drawable returned by ShareUtils replaces the icon's own drawable.
        Drawable drawable = shareIcon.getDrawable();
        shareIcon.setImageDrawable(ShareUtils.tintDrawable(drawable, ColorStateList.valueOf(0xffffffff)));
    }

    @Override
    public void onSetViews() {

    }

    public ConcernVideoItem(Context context) {
        this.context = context;
    }

    /**
     * bind data
     */
    public void bindData(final MultiContentEntity entity, int position) {
        // The cast throws ClassCastException for any MultiContentEntity that is not a VideoEntity.
        // The local is captured by the avatar click handler.
        VideoEntity clickedEntity = (VideoEntity) entity;
        UserViewUtils.loadAvatar(context, entity.getLogourl(),
                userPhoto);
        userPhoto.setIsVip(entity.getVip());
        String nickname = UserViewUtils.getStringOrDefault(context, entity.getName(), entity.getNickname());
        usernameText.setText(nickname);
        locationText.setText(entity.getLocation());
        titleText.setText(entity.getTitle());

        dateTimeText.setText(TimeUtils.getTimeSpanText(context, entity.getLive_stop_time_span()));
        // The duration is multiplied by 1000 before formatting, so 90 becomes 90000.
        exactTimeText.setText(TimeUtils.formatDuration(context, entity.getDuration() * 1000));
        // The count is first formatted by NumberFormatUtils and then inserted into the unit_person
        // string resource.
        String watchCount = context.getString(R.string.unit_person, NumberFormatUtils.formatCount(context, entity.getWatch_count()));
        // Shows the watch count formatted with its unit.
        newTitleText.setText(watchCount);
        bindCommentClick(entity, commentView);

        // Permission 7 shows payView and every other value hides it. Both branches set visibility,
        // so nothing carries over from an earlier bind.
        if (entity.getPermission() == 7) {
            payView.setVisibility(View.VISIBLE);
        } else {
            payView.setVisibility(View.GONE);
        }
        ImageLoader.loadImage(context, screenshotView, entity.getThumb(), R.drawable.load_logo_icon_big);
        // A new listener is set on each bind, so a click opens the user center for the entity
        // bound last.
        userPhoto.getRoundImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils2.onEvent("friend_user_logo");
                UserViewUtils.openUserCenter(context, clickedEntity.getName());
            }
        });

    }

    private void bindCommentClick(final MultiContentEntity entity, View commentView) {
        // clickListener is read when the click happens, so a listener set after binding still
        // receives it. If it is null, the click does nothing.
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onShareClick(entity);
                }
            }
        });
    }


    @Override
    public int getLayoutResId() {
        return R.layout.item_new_video_concern;
    }

    private OnConcernClickListener clickListener;

    public void setOnItemClickListener(OnConcernClickListener listener) {
        clickListener = listener;
    }

    /**
     * Receives the entity whose comment view was clicked, although the method is named for
     * sharing.
     */
    public interface OnConcernClickListener {
        void onShareClick(MultiContentEntity entity);
    }
}
