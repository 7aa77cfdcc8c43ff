/*
 * Shows replies and picks a row delegate by whether a ReplyEntity carries user info.
 * getItemViewType gives 11 for a reply with user info and 13 for one without. getAdaperItem builds
 * a ReplyAdapterItem for 11 and an EmptyReplyAdapterItem for any other type.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.valvivio.video.activity_new.item.EmptyReplyAdapterItem;
import com.valvivio.video.activity_new.item.ReplyAdapterItem;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.ReplyEntity;

public class ReplyAdapter extends BaseRecyclerAdapter<ReplyEntity> {

    private ReplyAdapterItem.ReplyListener itemListener;
    private Context context;

    public ReplyAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected ItemViewDelegate<ReplyEntity> getAdaperItem(int viewType) {
        if (viewType == 11) {

            ReplyAdapterItem adapterItem = new ReplyAdapterItem(context);
            // The listener is handed over when the delegate is built, so delegates built before
            // setItemListener keep the earlier, possibly null, listener.
            adapterItem.setReplyListener(itemListener);
            return adapterItem;

        }
        return new EmptyReplyAdapterItem(context);
    }

    public void setItemListener(ReplyAdapterItem.ReplyListener listener){
        this.itemListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = getList().get(position);
        if (o instanceof ReplyEntity) {
            if(((ReplyEntity) o).getUserInfo() == null)
                return 13;
            else
                return 11;
        }
        // Items that are not ReplyEntity also get 11, and so the full reply delegate.
        return 11;
    }
}
