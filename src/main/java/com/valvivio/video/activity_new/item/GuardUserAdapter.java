/*
 * Lists GuardUserEntity rows through BaseRecyclerAdapter. Each time the base class asks for a row,
 * it creates a GuardUserAdapterItem from the stored context, enabled flag and click listener.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.guard.GuardUserEntity;

public class GuardUserAdapter extends BaseRecyclerAdapter<GuardUserEntity> {


    private Context context;
    private boolean enabled = true;
    private OnItemActionListener listener;

    public GuardUserAdapter(Context context, boolean enabled) {
        super(context);
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    protected ItemViewDelegate<GuardUserEntity> getAdaperItem(int position) {
        // The listener is read when the delegate is made, so setListener must run before delegates
        // are requested. Delegates made earlier keep the listener they were given, which may be
        // null.
        return new GuardUserAdapterItem(context, enabled, listener);
    }

    /**
     * Row click and long-click callbacks, each reporting the adapter position.
     */
    public interface OnItemActionListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }


    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }
}
