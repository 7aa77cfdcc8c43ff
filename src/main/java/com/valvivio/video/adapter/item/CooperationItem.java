/*
 * Shows one cooperation card: a thumbnail loaded with Glide, a title or description, up to two
 * user avatars with names, and an optional call row. The constructor's type chooses the text: type
 * 1 uses the title, any other type the description. Text after the first '#' is taken as a phone
 * number, left out of the shown text and offered on a call row that opens the dialer through
 * dialPhone. onBindViews must run before onUpdateViews, which casts the model to CooperationEntity
 * and calls bindCooperation.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.CooperationEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

public class CooperationItem implements ViewItem {

    private Context context;

    private MyUserPhoto userPhotoOne;
    private MyUserPhoto userPhotoTwo;
    private TextView userNameOne;
    private TextView userNameTwo;
    private TextView titleTv;
    private ImageView thumbIv;
    private TextView callPhoneTv;
    private RelativeLayout callPhoneLayout;
    private View shadowView;

    /**
     * Fixed at construction; it decides whether the title or the description supplies both the
     * shown text and the phone number.
     */
    private int type;
    /**
     * Kept as a field so the call handler reads the number from the latest bind. A text without
     * '#' keeps the previous number, but its call row is hidden.
     */
    private String phoneNumber = "";

    public CooperationItem(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        bindCooperation((CooperationEntity) model, position);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_cooperation;
    }

    @Override
    public void onBindViews(View view) {
        userPhotoOne = (MyUserPhoto) view.findViewById(R.id.my_user_photo);
        userPhotoTwo = (MyUserPhoto) view.findViewById(R.id.my_user_photo_1);
        userNameOne = (TextView) view.findViewById(R.id.user_name_tv);
        userNameTwo = (TextView) view.findViewById(R.id.user_name_tv_1);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        thumbIv = (ImageView) view.findViewById(R.id.cooperation_thumb_iv);
        callPhoneLayout = (RelativeLayout) view.findViewById(R.id.call_phone_rl);
        callPhoneTv = (TextView) view.findViewById(R.id.call_phone_tv);
        shadowView = view.findViewById(R.id.shadow_bg);
    }

    @Override
    public void onSetViews() {

    }

    public void bindCooperation(final CooperationEntity entity, int position) {
        // Glide is only started when a context is present; otherwise the thumbnail keeps its
        // current image.
        if (context != null) {
            Glide.with(context).load(entity.getThumb())
                    .placeholder(R.drawable.load_logo_icon_big).into(thumbIv);
        }
        String desc = "";
        if (type == 1) {
            desc = entity.getTitle();
            // Only the text before the first '#' is shown, so "Shop#12345#" displays "Shop".
            if (desc.contains("#")) {
                titleTv.setText(desc.substring(0, desc.indexOf("#")));
            } else {
                titleTv.setText(entity.getTitle());
            }
        } else {
            desc = entity.getDescription();
            if (desc.contains("#")) {
                titleTv.setText(desc.substring(0, desc.indexOf("#")));
            } else {
                titleTv.setText(entity.getDescription());
            }
        }
        if (desc.contains("#")) {
            // phoneNumber is the text between the first '#' and the last character, which is
            // dropped, so "Shop#12345#" gives "12345". A single trailing '#' gives an empty number.
            phoneNumber = desc.substring(desc.indexOf("#") + 1,
                    Math.max(desc.indexOf("#") + 1, desc.length() - 1));
            // With a number, the call row replaces the shadow overlay; without one, the shadow
            // shows and the call row is hidden.
            callPhoneLayout.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.GONE);
            callPhoneTv.setText(context.getString(R.string.call_phone) + phoneNumber);
        } else {
            callPhoneLayout.setVisibility(View.GONE);
            shadowView.setVisibility(View.VISIBLE);
        }
        // Reattached on every bind. An empty number, as from a text ending in a single '#', makes
        // a tap do nothing.
        callPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(phoneNumber)) {
                    dialPhone(phoneNumber);
                }
            }
        });

        // Both user slots are hidden first and only the filled ones are shown again, so a single
        // user leaves the second slot hidden and users past the second are ignored.
        userPhotoOne.setVisibility(View.GONE);
        userNameOne.setVisibility(View.GONE);
        userPhotoTwo.setVisibility(View.GONE);
        userNameTwo.setVisibility(View.GONE);

        if (entity.getUsers() != null) {
            int _size = entity.getUsers().size();
            for (int i = 0; i < _size; i++) {
                final UserEntity user = entity.getUsers().get(i);
                if (i == 0) {
                    // Each click handler captures its own final user, so each avatar opens the
                    // page of the user shown in that slot.
                    UserViewUtils.loadAvatar(context, user.getLogourl(), userPhotoOne);
                    userNameOne.setText(user.getNickname());
                    userPhotoOne.setIsVip(user.getVip());
                    userPhotoOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserViewUtils.openUserCenter(context, user.getName());
                        }
                    });
                    userNameOne.setVisibility(View.VISIBLE);
                    userPhotoOne.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    UserViewUtils.loadAvatar(context, user.getLogourl(), userPhotoTwo);
                    userNameTwo.setText(user.getNickname());
                    userPhotoTwo.setIsVip(user.getVip());
                    userPhotoTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserViewUtils.openUserCenter(context, user.getName());
                        }
                    });
                    userNameTwo.setVisibility(View.VISIBLE);
                    userPhotoTwo.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void dialPhone(String mobile) {
        // ACTION_DIAL only fills the dialer with the number. FLAG_ACTIVITY_NEW_TASK lets
        // startActivity work when the context is not an Activity.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
