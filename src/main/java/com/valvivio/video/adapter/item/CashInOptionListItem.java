/*
 * Hosts one row that holds a nested three-column grid of all the recharge options given to the
 * constructor. Every cell is a CashInOptionItem that reports to the same SelectListener.
 * onBindViews finds the grid, and onSetViews gives it its layout manager and adapter, so
 * onSetViews depends on onBindViews having run first.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.adapter.lists.CashInOptionAdapter;
import com.valvivio.video.bean.pay.CashInOptionEntity;

import java.util.List;

/** A row holding a grid of all the recharge options, three a line. */
public class CashInOptionListItem implements ViewItem<CashInOptionEntity> {

    private final Context context;
    private final CashInOptionAdapter.SelectListener listener;
    /**
     * The nested grid's cells come from this list, not from the item bound to the row.
     */
    private final List<CashInOptionEntity> options;
    private RecyclerView grid;

    public CashInOptionListItem(Context context, CashInOptionAdapter.SelectListener listener, List<CashInOptionEntity> options) {
        this.context = context;
        this.listener = listener;
        this.options = options;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_cash_in_option_list;
    }

    @Override
    public void onBindViews(View rootView) {
        grid = rootView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onSetViews() {
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        grid.setAdapter(new BaseListAdapter<CashInOptionEntity>(options) {
            @Override
            public ViewItem<CashInOptionEntity> getItemView(Object type) {
                // Each cell gets a new CashInOptionItem, and the type is ignored because the grid
                // has one cell kind.
                return new CashInOptionItem(context, listener);
            }
        });
    }

    @Override
    public void onUpdateViews(CashInOptionEntity item, int position) {
        // The bound item and position are ignored; binding the row only redraws the nested grid.
        grid.getAdapter().notifyDataSetChanged();
    }
}
