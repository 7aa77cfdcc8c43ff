/*
 * Shows a mixed message list, choosing each row view from the entry's class. Group messages,
 * private letters and live messages each get their own view, and anything else is shown as a
 * private letter. Private letter rows receive the group key and the context menu listener. The
 * live row is kept so getHeaderText can read its text, and a long press only records the row
 * position.
 */
package com.valvivio.video.adapter.lists;

import android.content.Context;
import android.view.View;

import com.valvivio.video.adapter.item.LiveMessageItem;
import com.valvivio.video.adapter.item.MessageGroupItem;
import com.valvivio.video.adapter.item.PrivateLetterItem;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.live.model.LiveMessageEntity;

import java.util.List;

public class MessageAdapter extends BaseListAdapter {
    private static final Object TYPE_GROUP = 1;
    private static final Object TYPE_PRIVATE = 2;
    private static final Object TYPE_THIRD = 3;
    private static final Object TYPE_LIVE = 4;

    private Context context;
    private int selectedPosition;
    private String groupKey = "";
    private View.OnCreateContextMenuListener contextMenuListener;
    private LiveMessageItem headerItem = null;

    public MessageAdapter(Context context, List feedList, String groupKey) {
        super(feedList);
        this.context = context;
        this.groupKey = groupKey;

        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                // Records which row was pressed and returns false, so this listener does not claim
                // the press.
                selectedPosition = position;

                return false;
            }
        });
    }

    @Override
    public Object getItemViewType(Object item) {
        if (item instanceof NewMessageGroupEntityArray.MessageEntity) {
            return TYPE_GROUP;
        } else if (item instanceof PrivateLetter) {
            return TYPE_PRIVATE;
        } else if (item instanceof LiveMessageEntity) {
            return TYPE_LIVE;
        } else {
            // Classes not matched above fall back to the private letter type.
            return TYPE_PRIVATE;
        }
    }

    @Override
    public ViewItem getItemView(Object type) {
        // Types are matched by reference against the constants that getItemViewType returns.
        if (type == TYPE_PRIVATE) {
            PrivateLetterItem item = new PrivateLetterItem(context, groupKey);
            item.setContextMenuListener(contextMenuListener);
            return item;
        }
        if (type == TYPE_GROUP) {
            return new MessageGroupItem(context);
        }
        if (type == TYPE_LIVE) {
            // Each new live row replaces the one kept before, so getHeaderText reads the most
            // recently created live row.
            headerItem = new LiveMessageItem(context);
            return headerItem;
        }

        PrivateLetterItem item = new PrivateLetterItem(context, groupKey);
        item.setContextMenuListener(contextMenuListener);
        return item;
    }

    public String getHeaderText() {
        if (headerItem != null) {
            return headerItem.getText();
        }
        // Stays empty until a live row has been created.
        return "";
    }
}
