/*
 * Chooses row items for user lists. The viewType passed to the constructor picks the list kind for
 * the whole adapter. Only in the TYPE_SLOT_1004 mode does each entity's pinned value become its
 * row type, selecting a title bar, a header or a nearby-user row. Every other mode uses one item
 * class for all rows, and unmatched modes default to NearbyUserItem.
 */
package com.valvivio.video.adapter.lists;

import com.valvivio.video.adapter.item.AnchorFollowerItem;
import com.valvivio.video.adapter.item.CityWideUserHeaderItem;
import com.valvivio.video.adapter.item.FollowerListItem;
import com.valvivio.video.adapter.item.HiddenFollowerItem;
import com.valvivio.video.adapter.item.MutualFollowerItem;
import com.valvivio.video.adapter.item.NearbyUserItem;
import com.valvivio.video.adapter.item.TitleBar45Item;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.user.UserEntity;

import java.util.List;

public class UserTypeAdapter extends BaseListAdapter<UserEntity> {

    public static final Object TYPE_SLOT_1001 = 1001;
    public static final Object TYPE_SLOT_1002 = 1002;
    public static final Object TYPE_SLOT_1003 = 1003;
    public static final Object TYPE_SLOT_1004 = 1004;
    public static final Object TYPE_SLOT_1005 = 1005;
    public static final Object TYPE_SLOT_1006 = 1006;

    private Object viewType;

    @Override
    public Object getItemViewType(UserEntity entity) {
        return getPinnedViewType(entity);
    }

    public UserTypeAdapter(List<UserEntity> list, Object viewType) {
        super(list);
        this.viewType = viewType;
    }

    @Override
    public ViewItem<UserEntity> getItemView(Object type) {
        // viewType is compared by reference, so the constructor must receive one of these constant
        // objects. An equal Integer created elsewhere would not match, because these values lie
        // outside the boxed-Integer cache, and it would fall through to NearbyUserItem.
        if (TYPE_SLOT_1001 == viewType) {
            return new FollowerListItem();
        } else if (TYPE_SLOT_1006 == viewType) {
            return new HiddenFollowerItem();
        } else if (TYPE_SLOT_1002 == viewType) {
            return new MutualFollowerItem();
        } else if (TYPE_SLOT_1005 == viewType) {
            return new AnchorFollowerItem();
        }else if(TYPE_SLOT_1004 == viewType){
            // Here type is the entity's pinned value from getPinnedViewType. It is unboxed, so it
            // must be a non-null integer. Example: pinned 1 gives TitleBar45Item, 110 gives
            // CityWideUserHeaderItem, and any other value gives NearbyUserItem.
            int typePld= (int) type;
            if(typePld==1){
                return   new TitleBar45Item();
            }else if(typePld==110){
                return   new CityWideUserHeaderItem();
            }else {
                return   new NearbyUserItem();
            }
        }

        return new NearbyUserItem();
    }

    public Object getPinnedViewType(UserEntity entity) {
        if(TYPE_SLOT_1004 == viewType){
            return   entity.getPinned();
        }

        // In every other mode all rows share the null type, which fits getItemView ignoring type
        // in those modes.
        return  null;
    }

}
