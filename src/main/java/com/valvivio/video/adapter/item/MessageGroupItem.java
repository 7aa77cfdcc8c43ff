/*
 * Draws one message-group row. Under the ViewItem contract, onBindViews runs once to cache the
 * icon, title and unread views of the shared chat-person layout. onUpdateViews then fills them
 * from a MessageEntity each time the row shows a position.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.utils.UserViewUtils;

/**
 * A message group row of MessageAdapter: the group's icon, title and unread count.
 */
public class MessageGroupItem implements ViewItem<Object> {

    private Context context;
    private ImageView icon;
    private TextView title;
    private TextView unread;

    public MessageGroupItem(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_live_chat_person;
    }

    @Override
    public void onBindViews(View rootView) {
        icon = (ImageView) rootView.findViewById(R.id.iv_chat_avatar);
        title = (TextView) rootView.findViewById(R.id.tv_chat_name);
        unread = (TextView) rootView.findViewById(R.id.tv_chat_unread);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(Object item, int position) {
        // The cast assumes only MessageEntity items reach this row kind; any other item throws
        // ClassCastException here.
        NewMessageGroupEntityArray.MessageEntity group = (NewMessageGroupEntityArray.MessageEntity) item;
        UserViewUtils.loadAvatarDefault(context, group.getIcon(), icon);
        title.setText(group.getTitle());
        // A zero or negative count hides the badge with GONE, so it takes no space. The text is
        // still set afterwards, so a count of 3 shows "3" and a count of 0 puts "0" on a hidden
        // view.
        unread.setVisibility(group.getUnread() > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(group.getUnread()));
    }
}
