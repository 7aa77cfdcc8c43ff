/*
 * Shows one gift quantity in a list cell: onBindViews finds the text view once, and onUpdateViews
 * casts each item to String and sets it as the text.
 */
package com.valvivio.video.adapter.item;

import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.BaseItemAdapter;

public class GiftQuantityItem implements BaseItemAdapter.ViewItem {

    private TextView quantityTv;

    @Override
    public int getLayoutResId() {
        return R.layout.item_gift_quantity_adapter_item;
    }

    @Override
    public void onBindViews(View rootView) {
        quantityTv = rootView.findViewById(R.id.gift_quantity);
    }

    @Override
    public void onUpdateViews(Object item, int position) {
        bindQuantity((String) item, position);
    }

    @Override
    public void onSetViews() {

    }

    public void bindQuantity(String quantity, int position) {
        // The text is replaced on every bind, so a recycled cell never keeps an old quantity.
        quantityTv.setText(quantity);
    }
}
