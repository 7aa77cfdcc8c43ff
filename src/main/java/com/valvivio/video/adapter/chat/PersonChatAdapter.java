package com.valvivio.video.adapter.chat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.utils.UserViewUtils;

import java.util.List;

/**
 * The live room chat's list of conversations: the secretary's row first (any item that is not a
 * letter), then one row per private letter session with its last message and unread count.
 */
public class PersonChatAdapter extends BaseListAdapter<Object> {

    private static final Object TYPE_HEADER = "header";
    private static final Object TYPE_LETTER = "letter";

    private final Activity activity;

    public PersonChatAdapter(Activity activity, List<Object> items, String initialChatUser) {
        super(items);
        this.activity = activity;
    }

    /** The avatar of the secretary's row: the app's own, so none is fetched. */
    public String getHeaderText() {
        return "";
    }

    @Override
    public Object getItemViewType(Object item) {
        return item instanceof PrivateLetter ? TYPE_LETTER : TYPE_HEADER;
    }

    @Override
    public ViewItem<Object> getItemView(final Object type) {
        return new ViewItem<Object>() {
            private ImageView avatar;
            private TextView name;
            private TextView content;
            private TextView unread;

            @Override
            public int getLayoutResId() {
                return R.layout.item_live_chat_person;
            }

            @Override
            public void onBindViews(View rootView) {
                avatar = rootView.findViewById(R.id.iv_chat_avatar);
                name = rootView.findViewById(R.id.tv_chat_name);
                content = rootView.findViewById(R.id.tv_chat_content);
                unread = rootView.findViewById(R.id.tv_chat_unread);
            }

            @Override
            public void onSetViews() {
            }

            @Override
            public void onUpdateViews(Object item, int position) {
                if (type == TYPE_HEADER) {
                    avatar.setVisibility(View.INVISIBLE);
                    name.setText(R.string.live_chat_secretary);
                    content.setText("");
                    unread.setVisibility(View.GONE);
                    return;
                }
                PrivateLetter letter = (PrivateLetter) item;
                avatar.setVisibility(View.VISIBLE);
                UserViewUtils.loadAvatarDefault(activity, letter.getAvatar(), avatar);
                name.setText(letter.getNickname());
                content.setText(letter.getMessageContent());
                unread.setVisibility(letter.getUnReadMessageCount() > 0 ? View.VISIBLE : View.GONE);
                unread.setText(String.valueOf(letter.getUnReadMessageCount()));
            }
        };
    }
}
