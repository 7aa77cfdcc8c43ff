/*
 * Shows a list of strings, each one as a GiftQuantityItem row whatever its view type.
 */
package com.valvivio.video.adapter.lists;

import android.content.Context;

import com.valvivio.video.adapter.item.GiftQuantityItem;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;

import java.util.List;

public class StringAdapter extends BaseListAdapter<String> {
    public StringAdapter(Context context, List<String> list) {
        super(list);
    }

    @Override
    public ViewItem<String> getItemView(Object type) {
        return new GiftQuantityItem();
    }
}
