/*
 * Shows users as UserItem rows and can export their ids; getUserIds walks the same list the rows
 * show.
 */
package com.valvivio.video.adapter.lists;

import android.content.Context;

import com.valvivio.video.adapter.item.UserItem;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.user.UserEntity;

import java.util.List;

import org.json.JSONArray;

public class UserIdAdapter extends BaseListAdapter<UserEntity> {
    private Context context;
    private List<UserEntity> users;

    public UserIdAdapter(Context context, List<UserEntity> users) {
        super(users);
        this.context = context;
        this.users = users;
    }

    @Override
    public ViewItem<UserEntity> getItemView(Object type) {
        return new UserItem(context);
    }

    public JSONArray getUserIds() {
        JSONArray array = new JSONArray();
        // Keeps the list order and turns each id into a string, so ids 5 and 12 give ["5","12"],
        // and an empty list gives an empty array.
        for (int i = 0, size = users.size(); i < size; i++) {
            array.put(users.get(i).getId() + "");
        }
        return array;
    }

    public int getUserCount() {
        return users.size();
    }
}
