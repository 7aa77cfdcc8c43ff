/*
 * Adapts a list of fans-group entities, choosing a header item, a group item or an empty-state
 * item from each entity's data type. BaseListAdapter calls getItemViewType to get a type object,
 * then getItemView to build the matching ViewItem for it.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.adapter_new.item.EmptyFansItem;
import com.valvivio.video.adapter_new.item.FansGroupHeadItem;
import com.valvivio.video.adapter_new.item.FansGroupItem;
import com.valvivio.video.bean.MineFansGroupEntity;

import java.util.List;

public class FansGroupAdapter extends BaseListAdapter {

    private Context context;
    private List<MineFansGroupEntity> entities;
    /**
     * Boxed type keys. getItemView compares them by identity, which matches because getViewTypeFor
     * returns these same constant objects.
     */
    private static final Object VIEW_TYPE_ONE = 2,VIEW_TYPE_TWO = 3,VIEW_TYPE_THREE = 4;

    public FansGroupAdapter(Context context, List<MineFansGroupEntity> entities) {
        super(entities);
        this.context = context;
        this.entities = entities;
    }

    public Object getViewTypeFor(MineFansGroupEntity entity) {
        if (entity.getDataType() == 1) {
            return VIEW_TYPE_ONE;
        } else if (entity.getDataType() == 2) {
            return VIEW_TYPE_TWO;
        } else if (entity.getDataType() == 3) {
            return VIEW_TYPE_THREE;
        }
        // Data types other than 1 to 3 defer to the base class, and getItemView then falls back to
        // a plain group item.
        return super.getItemViewType(entity);
    }

    @Override
    public ViewItem<MineFansGroupEntity> getItemView(Object useData) {

        if (useData == VIEW_TYPE_ONE) {
            return new FansGroupHeadItem(context);
        } else if (useData == VIEW_TYPE_TWO) {
            return new FansGroupItem(context);
        } else if (useData == VIEW_TYPE_THREE) {
            return new EmptyFansItem();
        }
        return new FansGroupItem(context);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null. An empty list gives 0 rows.
        return entities.size() > 0 ? entities.size() : 0;
    }

    @Override
    public Object getItemViewType(Object o) {
        return getViewTypeFor((MineFansGroupEntity) o);
    }
}
