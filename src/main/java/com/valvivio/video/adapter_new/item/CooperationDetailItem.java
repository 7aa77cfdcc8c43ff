/*
 * Binds one cooperation entry into a feed row: thumbnail, description, the first listed user's
 * avatar and nickname, and a call button built from the text after '#'. Avatar and call-button
 * taps go to the MixedFeedListener given at construction, and each is skipped when that listener
 * is null. The phone field is shared by every row this delegate binds, and it is only written when
 * a description contains '#'. The call button's listener reads that field at tap time, so it gets
 * the value stored by the latest such bind.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.adapter_new.MixedFeedAdapter;
import com.valvivio.video.bean.CooperationEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.utils.UserViewUtils;

import java.util.List;

public class CooperationDetailItem implements ItemViewDelegate<Object> {

    private Context context;
    private MixedFeedAdapter.MixedFeedListener listener;
    /**
     * Written in onBindData and read later by the call button's click listener; the no-'#' branch
     * leaves it unchanged.
     */
    private String phone;

    public CooperationDetailItem(Context context, MixedFeedAdapter.MixedFeedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindView(BaseViewHolder holder) {

    }

    @Override
    public void onBindData(BaseViewHolder holder, Object data, int position) {
        // The cast assumes the adapter routes only CooperationEntity items here; any other type
        // throws ClassCastException.
        CooperationEntity cooperationEntity = (CooperationEntity) data;
        holder.loadImage(R.id.iv_cooperation_image, cooperationEntity.getThumb(), R.drawable.load_logo_icon_big);
        holder.setText(R.id.tv_coop_detail_title, cooperationEntity.getDescription());

        final List<UserEntity> users = cooperationEntity.getUsers();
        ImageView imageView = (ImageView) holder.getView(R.id.iv_coop_detail_user_head);
        // Only the first user in the list is shown; a null or empty list hides the avatar view.
        if (users != null && users.size() > 0) {
            final UserEntity userEntity = users.get(0);
            imageView.setVisibility(View.VISIBLE);
            UserViewUtils.loadAvatarDefault(context, userEntity.getLogourl(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Avatar taps pass the user's name, not the nickname, to onTextAction.
                        listener.onTextAction(userEntity.getName());
                    }
                }
            });
            holder.setText(R.id.iv_coop_detail_user_name, userEntity.getNickname());
        } else {
            imageView.setVisibility(View.GONE);
        }

        String description = cooperationEntity.getDescription();
        View textView = holder.getView(R.id.cv_all_phone);
        if (description.contains("#")) {
            // the phone number follows the '#' and the last character is dropped
            phone = description.substring(description.indexOf("#") + 1, Math.max(description.indexOf("#") + 1, description.length() - 1));
            holder.setText(R.id.tv_coop_detail_phone_call, String.format(context.getString(R.string.call_phone_number), phone));
            textView.setVisibility(View.VISIBLE);
        } else {
            // Without a '#', the call text is formatted with an empty number and its container is
            // hidden.
            holder.setText(R.id.tv_coop_detail_phone_call, String.format(context.getString(R.string.call_phone_number), ""));
            textView.setVisibility(View.GONE);
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone, as produced by "abc#", makes taps do nothing even though the
                // view is visible.
                if (!TextUtils.isEmpty(phone) && listener != null) {
                    listener.onTextClick(phone);
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_recycler_cooperation_detail;
    }
}
