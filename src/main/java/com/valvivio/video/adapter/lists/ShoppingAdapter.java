/*
 * Shows anchor shopping entries, with every row a ShoppingItem built from the title and editable
 * flag passed to the constructor. viewTypeOf only delegates to the base adapter and getItemView
 * ignores the type, so all entries share one kind of row.
 */
package com.valvivio.video.adapter.lists;

import android.content.Context;

import com.valvivio.video.adapter.item.ShoppingItem;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.AnchorShoppingEntity;

import java.util.List;

public class ShoppingAdapter extends BaseListAdapter {
    private Context context;
    private String title = "";
    private boolean editable;

    public ShoppingAdapter(Context context, List<AnchorShoppingEntity> stickers, String title, boolean editable) {
        super(stickers);
        this.context = context;
        this.title = title;
        this.editable = editable;
    }

    @Override
    public Object getItemViewType(Object object) {
        return viewTypeOf((AnchorShoppingEntity) object);
    }

    @Override
    public ViewItem getItemView(Object type) {
        return new ShoppingItem(context, title, editable);
    }

    public Object viewTypeOf(AnchorShoppingEntity shoppingEntity) {
        return super.getItemViewType(shoppingEntity);
    }
}
