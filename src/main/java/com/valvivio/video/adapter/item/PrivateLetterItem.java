/*
 * Draws one chat session row in the layout also used for message groups. onBindViews puts the
 * context-menu listener on the row and caches four views. onUpdateViews draws a letter's data, or
 * the fixed secretary row for any other item. setContextMenuListener must run before a row is
 * created, because the listener is read only in onBindViews.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.utils.UserViewUtils;

/**
 * A private letter session row of MessageAdapter: the partner's avatar, name, last message and
 * unread count. An item that is not a letter is the secretary's row.
 */
public class PrivateLetterItem implements ViewItem<Object> {

    private Context context;
    /**
     * Read once per row in onBindViews, so rows bound earlier keep the listener that was current
     * then.
     */
    private View.OnCreateContextMenuListener contextMenuListener;
    private ImageView avatar;
    private TextView name;
    private TextView content;
    private TextView unread;

    public PrivateLetterItem(Context context, String groupKey) {
        this.context = context;
    }

    public void setContextMenuListener(View.OnCreateContextMenuListener contextMenuListener) {
        this.contextMenuListener = contextMenuListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_live_chat_person;
    }

    @Override
    public void onBindViews(View rootView) {
        rootView.setOnCreateContextMenuListener(contextMenuListener);
        avatar = (ImageView) rootView.findViewById(R.id.iv_chat_avatar);
        name = (TextView) rootView.findViewById(R.id.tv_chat_name);
        content = (TextView) rootView.findViewById(R.id.tv_chat_content);
        unread = (TextView) rootView.findViewById(R.id.tv_chat_unread);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(Object item, int position) {
        // Rows are reused, so this branch resets each view the letter branch sets. The avatar is
        // hidden but keeps its space (INVISIBLE), the content is cleared and the badge is removed.
        if (!(item instanceof PrivateLetter)) {
            avatar.setVisibility(View.INVISIBLE);
            name.setText(R.string.live_chat_secretary);
            content.setText("");
            unread.setVisibility(View.GONE);
            return;
        }
        PrivateLetter letter = (PrivateLetter) item;
        // Undoes the INVISIBLE that the secretary branch may have left on this reused row.
        avatar.setVisibility(View.VISIBLE);
        UserViewUtils.loadAvatarDefault(context, letter.getAvatar(), avatar);
        name.setText(letter.getNickname());
        content.setText(letter.getMessageContent());
        // A zero or negative unread count hides the badge entirely. The count text is still
        // written, so 0 lands on a hidden view.
        unread.setVisibility(letter.getUnReadMessageCount() > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(letter.getUnReadMessageCount()));
    }
}
