/*
 * Binds a UserEntity into the item_message row: avatar, formatted time, and content that is parsed
 * for topics and then for links. onBindView caches the three views in fields and bindUser later
 * writes into them, so onBindView must run before data is bound.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.utils.LinkUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.UserViewUtils;

public class MessageAdapterItem2 implements ItemViewDelegate {

    private Context context;
    private boolean clickableLinks;
    /**
     * These fields hold the views of the holder most recently given to onBindView, and bindUser
     * writes into them, not into the holder it receives.
     */
    ImageView avatarView;
    TextView contentView;
    TextView timeView;

    public MessageAdapterItem2(Context context,boolean clickableLinks ) {
        this.context = context;
        this.clickableLinks = clickableLinks;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_message;
    }


    @Override
    public void onBindView(BaseViewHolder holder) {
        avatarView = (ImageView) holder.getView(R.id.user_logo_iv);
        contentView = (TextView) holder.getView(R.id.msg_content_tv);
        timeView = (TextView) holder.getView(R.id.msg_date_time_tv);

    }

    @Override
    public void onBindData(BaseViewHolder holder, Object entity, int position) {
        bindUser(holder, (UserEntity) entity, position);
    }

    public void bindUser(BaseViewHolder<UserEntity> holder, final UserEntity entity, final int position) {
        UserViewUtils.loadAvatarDefault(context, entity.getLogourl(), avatarView);
        // The time uses a two-digit month/day pattern followed by 24-hour hour and minute.
        timeView.setText(TimeUtils.formatTime(entity.getTime(), "MM/dd HH:mm"));

        String msgtext = entity.getContent();
        if (!TextUtils.isEmpty(msgtext)) {
            // clickableLinks goes to both parsing steps, and the link pass works on the output of
            // the topic pass.
            CharSequence content = LinkUtils.parseTopics(context, msgtext, clickableLinks);
            CharSequence text = LinkUtils.parseLinks(context, content, clickableLinks);
            // Only a Spannable result gets LinkMovementMethod, which lets clickable spans react to
            // taps. Plain text is set without changing the movement method.
            if (!TextUtils.isEmpty(text) && text instanceof Spannable) {
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                contentView.setText(text);
            } else {
                contentView.setText(text);
            }
        } else {
            // Null or empty content clears the view, so a reused row does not keep old text.
            contentView.setText("");
        }
    }
}
