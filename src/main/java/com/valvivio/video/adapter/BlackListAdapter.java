/*
 * Shows users in item_black_list rows with an avatar, a nickname and a checkbox, and stores each
 * row's check state on the UserEntity itself through setSelected. getView binds a row and wires
 * its checkbox back to that row's user. getSelectedUsers then walks the same list to collect the
 * marked users, so a selection is kept even when row views are recycled.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:选择目标用户
 */
public class BlackListAdapter extends BaseAdapter {

    private Context context;
    private List<UserEntity> users;

    public BlackListAdapter(Context context, List<UserEntity> users) {
        this.users = users;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so nothing is drawn; getItem, getView and
        // getSelectedUsers still read the list directly.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        MyUserPhoto userPhoto;
        TextView titleView;
        public CheckBox checkBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder is created only for a newly inflated row and stored as its tag; a recycled
        // row gets its holder back from the tag.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_black_list, parent, false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserEntity user = users.get(position);

        viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
        viewHolder.titleView.setText(user.getNickname());

        viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
        viewHolder.userPhoto = convertView.findViewById(R.id.my_user_photo);

        // The listener is replaced before setChecked below, so the change event fired by
        // setChecked writes this row's own value back to this row's user. In the other order, a
        // recycled row's old listener would write into the previous user's entity.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                user.setSelected(isChecked);
            }
        });

        UserViewUtils.loadAvatar(context, user.getLogourl(), viewHolder.userPhoto);
        viewHolder.checkBox.setVisibility(View.VISIBLE);
        viewHolder.checkBox.setChecked(user.isSelected());

        return convertView;
    }

    /**
     * Returns a new list of the users whose isSelected is true, kept in list order; needs a
     * non-null users list.
     */
    public List<UserEntity> getSelectedUsers() {
        List<UserEntity> selectedUsers = new ArrayList<>();

        for (UserEntity user : users) {
            if (user.isSelected()) {
                selectedUsers.add(user);
            }
        }

        return selectedUsers;
    }
}
