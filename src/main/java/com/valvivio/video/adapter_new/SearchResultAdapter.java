/*
 * Displays search results. Users get code 1, living videos code 2 and other videos code 3, and
 * getAdaperItem turns each code into its item delegate.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.adapter_new.item.SearchUserAdapterItem;
import com.valvivio.video.adapter_new.item.SearchVideoItem;
import com.valvivio.video.bean.search.SearchUserEntity;
import com.valvivio.video.bean.search.SearchVideoEntity;

public class SearchResultAdapter extends BaseRecyclerAdapter<Object> {

    /**
     * Passed to every SearchVideoItem; it is false when the one-argument constructor is used.
     */
    private boolean liveOnly;

    public SearchResultAdapter(Context context) {
        this(context, false);
    }

    public SearchResultAdapter(Context context, boolean liveOnly) {
        super(context);
        this.liveOnly = liveOnly;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getList().get(position);
        if (object instanceof SearchUserEntity) {
            return 1;
        } else if (object instanceof SearchVideoEntity) {
            if (((SearchVideoEntity) object).isLiving()) {
                return 2;
            } else {
                return 3;
            }
        }

        // Any other object gets 0, for which getAdaperItem has no branch and returns null.
        return 0;
    }

    @Override
    protected ItemViewDelegate<Object> getAdaperItem(int viewType) {
        if (viewType == 1) {
            return new SearchUserAdapterItem(mContext);
        } else if (viewType == 2) {
            // Codes 2 and 3 build identical delegates, but keeping the codes apart gives living
            // and non-living videos separate view types, so their views are recycled separately.
            return new SearchVideoItem(mContext, liveOnly);
        } else if (viewType == 3) {
            return new SearchVideoItem(mContext, liveOnly);
        }
        return null;
    }
}
