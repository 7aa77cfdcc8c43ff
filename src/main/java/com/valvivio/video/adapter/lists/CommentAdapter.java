/*
 * Shows each NewComment as a CommentItem row, handing every row the same action listener.
 */
package com.valvivio.video.adapter.lists;

import android.content.Context;

import com.valvivio.video.adapter.item.CommentItem;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.socket.NewComment;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<NewComment> {
    private Context context;
    private List<NewComment> comments;
    private CommentItem.CommentActionListener listener;

    public CommentAdapter(Context context, List<NewComment> comments) {
        super(comments);
        this.context = context;
        this.comments = comments;
    }

    @Override
    public long getItemId(int position) {
        // Uses the comment's own id instead of its position, so an id stays with its comment when
        // entries shift.
        return comments.get(position).getId();
    }

    @Override
    public ViewItem<NewComment> getItemView(Object type) {
        CommentItem item = new CommentItem(context);
        // The listener is copied into the row when it is created, so setListener must run before
        // rows are built for them to get it.
        item.setListener(listener);

        return item;
    }

    public void setListener(CommentItem.CommentActionListener listener) {
        this.listener = listener;
    }

    public void refreshData() {
        // Call this after changing the shared comments list in place so that visible rows are
        // rebound.
        notifyDataSetChanged();
    }
}
