/*
 * Binds one nearby-user record into a list row. onBindViews looks up the row's views once, and
 * onUpdateViews casts each model and passes it to bindEntity, which sets the avatar, the
 * availability icon, the live marker, a shortened name, the distance text and a gender-styled age
 * badge. bindEntity reads the view fields that onBindViews fills, so it must not run before them.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.utils.TimeUtils;

public class PrivateChatNearbyItem extends BaseAdapterItem {
    private ImageView privateStateView;
    private TextView usernameView;
    private ImageView thumbView;
    private TextView addressView;
    private ImageView liveView;
    private TextView sexAgeView;

    @Override
    public void onSetViews() {

    }

    public PrivateChatNearbyItem(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_recycler_private_chat_nearby;
    }

    @Override
    public void onBindViews(View root) {
        super.onBindViews(root);
        thumbView = (ImageView) findView(R.id.riv_thumb);
        privateStateView = (ImageView) findView(R.id.iv_private_state);
        addressView = (TextView) findView(R.id.tv_private_address);
        usernameView = (TextView) findView(R.id.tv_private_username);
        sexAgeView = (TextView) findView(R.id.tv_sex_and_age);
        liveView = (ImageView) findView(R.id.iv_live);
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        OneToOneEntity entity = (OneToOneEntity) model;
        bindEntity(entity, position);
    }


    public void bindEntity(OneToOneEntity entity, int position) {
        // The avatar load is skipped when the inherited context is null; the placeholder shows
        // until Glide delivers the centre-cropped image.
        if (context != null) {
            Glide.with(context).load(entity.getLogourl())
                    .centerCrop()
                    .placeholder(R.drawable.ic_default_thumb)
                    .into(thumbView);
        }

        // Status 1 shows the free icon and 3 the busy icon; any other value sets resource 0, which
        // clears an icon a reused row may still carry.
        if (entity.getStatus() == 1) {
            privateStateView.setImageResource(R.drawable.icon_private_state_free);
        } else if (entity.getStatus() == 3){
            privateStateView.setImageResource(R.drawable.icon_private_state_busy);
        } else {
            privateStateView.setImageResource(0);
        }

        String imageUrl = entity.getImage_url();
        if (!TextUtils.isEmpty(imageUrl)) {
            liveView.setVisibility(View.VISIBLE);
        } else {
            liveView.setVisibility(View.GONE);
        }

        String username = entity.getNickname();
        if (!TextUtils.isEmpty(username)) {
            // Names longer than six characters keep their first four plus an ellipsis, so
            // "Alexandra" (9) becomes "Alex..."; a name of exactly six stays whole.
            if (username.length() > 6) {
                username = username.substring(0, 4) + "...";
            }
        }
        usernameView.setText(username);
        addressView.setText(entity.getDistance());

        // With no birthday the age stays 0 and the badge reads "0"; a negative result from
        // TimeUtils.getAge leaves the badge's previous text in place.
        int age = 0;
        if (!TextUtils.isEmpty(entity.getBirthday())) {
            age = TimeUtils.getAge(entity.getBirthday());
        }
        // Only the exact string "male" selects the male styling; null or any other value falls
        // through to the female branch.
        if (TextUtils.equals("male", entity.getGender())) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_sex_man_samall);
            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's existing bounds rather than its
                // intrinsic size, so the bounds are set first; the background changes only when
                // the drawable was found.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                sexAgeView.setBackgroundResource(R.drawable.shape_private_chat_item_male);
                sexAgeView.setCompoundDrawables(drawable, null, null, null);
            }

            if (age >= 0) {
                sexAgeView.setText(String.valueOf(age));
            }
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_sex_woman_samall);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                sexAgeView.setBackgroundResource(R.drawable.shape_private_chat_item_female);
                sexAgeView.setCompoundDrawables(drawable, null, null, null);
            }

            if (age >= 0) {
                sexAgeView.setText(String.valueOf(age));
            }
        }

    }

}
