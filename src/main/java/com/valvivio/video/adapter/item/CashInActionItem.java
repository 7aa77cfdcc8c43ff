/*
 * Shows a cash-in entry's name in a title row. A tap calls onHeaderClick when the row was last
 * bound at position 0, and onFooterClick at any other position. With a null listener, taps do
 * nothing.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.lists.CashInOptionAdapter;
import com.valvivio.video.bean.pay.CashInOptionEntity;

/** An action row of the cash-in list, named by its entry: at the top it is the header, else the footer. */
public class CashInActionItem implements ViewItem<CashInOptionEntity> {

    private final CashInOptionAdapter.ActionListener listener;
    private TextView nameView;
    /**
     * Refreshed on every onUpdateViews because the click listener, set once in onBindViews, must
     * read the row's current position.
     */
    private int position;

    public CashInActionItem(Context context, CashInOptionAdapter.ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_choose_title;
    }

    @Override
    public void onBindViews(View rootView) {
        nameView = rootView.findViewById(R.id.tv);
        rootView.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            // For example, a view bound at 0 reports the header; recycled to position 5, it
            // reports the footer.
            if (position == 0) {
                listener.onHeaderClick();
            } else {
                listener.onFooterClick();
            }
        });
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(CashInOptionEntity item, int position) {
        this.position = position;
        nameView.setText(item.getName());
    }
}
