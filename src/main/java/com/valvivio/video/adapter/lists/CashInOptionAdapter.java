/*
 * Maps cash-in options to row views by their pinned value. getItemViewType passes each entity to
 * viewTypeOf, and the type object it returns decides which view getItemView builds. Pinned 4 gives
 * a row holding the whole options list, pinned 5 gives an action row, and any other value gives a
 * single option row. Listeners are read when a view is built, so they must be set before rows are
 * created.
 */
package com.valvivio.video.adapter.lists;

import android.content.Context;

import com.valvivio.video.adapter.item.CashInActionItem;
import com.valvivio.video.adapter.item.CashInOptionItem;
import com.valvivio.video.adapter.item.CashInOptionListItem;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.pay.CashInOptionEntity;

import java.util.List;

public class CashInOptionAdapter extends BaseListAdapter {
    /**
     * Type keys are compared by reference in getItemView, so they match only because viewTypeOf
     * returns these same constant objects.
     */
    private static final Object TYPE_PINNED_4 = 1;
    private static final Object TYPE_PINNED_5 = 2;

    private Context context;
    private SelectListener listener;
    private List<CashInOptionEntity> options;
    private ActionListener actionListener;

    public CashInOptionAdapter(Context context, List<CashInOptionEntity> options) {
        super(options);
        this.context = context;
        this.options = options;
    }

    @Override
    public Object getItemViewType(Object object) {
        return viewTypeOf((CashInOptionEntity) object);
    }

    @Override
    public ViewItem<CashInOptionEntity> getItemView(Object object) {
        if (object == TYPE_PINNED_4) {
            return new CashInOptionListItem(context, listener, options);
        } else if (object == TYPE_PINNED_5) {
            return new CashInActionItem(context, actionListener);
        } else {
            return new CashInOptionItem(context, listener);
        }
    }

    public Object viewTypeOf(CashInOptionEntity option) {
        if (option.getPinned() == 4) {
            return TYPE_PINNED_4;
        } else if (option.getPinned() == 5) {
            return TYPE_PINNED_5;
        }
        // Any other pinned value yields null, which matches neither key in getItemView and falls
        // through to the plain option row; for example, pinned 0 gives a CashInOptionItem.
        return null;
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onHeaderClick();

        void onFooterClick();
    }

    public interface SelectListener {
        void onSelect(int position);
    }
}
