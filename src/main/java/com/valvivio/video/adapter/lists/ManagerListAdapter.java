/*
 * Lists manager users in a ListView and lets each row remove that user's manager role. getView
 * binds the avatar, badges, level and display name, and wires the delete button to a confirmation
 * dialog that calls deleteManager. deleteManager sends a request through ApiClient. Only when that
 * request succeeds and the activity is still alive does it drop the user from the shared users
 * list, clear the stored record, notify the OnChangeListener and refresh the list.
 */
package com.valvivio.video.adapter.lists;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.utils.DialogUtils2;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

import java.util.ArrayList;

public class ManagerListAdapter extends BaseAdapter {
    private ArrayList<UserEntity> users;
    private Activity activity;
    private OnChangeListener listener;

    public ManagerListAdapter(ArrayList<UserEntity> users, Activity activity) {
        this.users = users;
        this.activity = activity;
    }

    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id moves to a different user after a removal.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ManagerViewHolder holder;
        // Recycles row views. A new view is inflated and its child views are cached in a
        // ManagerViewHolder set as its tag, while a recycled view reuses that tag, so findViewById
        // runs once per view.
        if (convertView == null) {
            holder = new ManagerViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_view_common, null);
            holder.photo = (MyUserPhoto) convertView.findViewById(R.id.manager_user_photo);
            holder.nameText = (TextView) convertView.findViewById(R.id.user_name_tv);
            holder.levelText = (TextView) convertView.findViewById(com.scmagic.footish.R.id.user_level_tv);
            holder.vipIcon = (ImageView) convertView.findViewById(com.scmagic.footish.R.id.user_vip_level_iv);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.btn_del_manager_tv);
            convertView.setTag(holder);
        } else {
            holder = (ManagerViewHolder) convertView.getTag();
        }

        final UserEntity user = users.get(position);

        // Set on every bind, not only on inflation, because a recycled view must capture the user
        // and position of the row it now shows.
        holder.deleteButton.setOnClickListener(v ->
                DialogUtils2.createMessageConfirmDialog(activity, activity.getString(R.string.cancel_manager), (dialog, which) ->
                        deleteManager(user.getName(), position)).show());

        UserViewUtils.loadAvatar(activity, user.getLogourl(), holder.photo);
        holder.photo.setIsVip(user.getVip());

        UserViewUtils.setGenderIcon(holder.nameText, user.getGender());
        UserViewUtils.setUserBadge(holder.levelText, 1, user.getLevel());
        UserViewUtils.setUserBadge(holder.vipIcon, 2, user.getVip_level());
        holder.levelText.setText("" + user.getLevel());
        // Writes the display text chosen by getStringOrDefault into the entity's remarks before
        // showing it, so binding changes the entity itself.
        user.setRemarks(UserViewUtils.getStringOrDefault(activity, user.getName(), user.getNickname()));
        holder.nameText.setText(user.getRemarks());

        return convertView;
    }

    private void deleteManager(final String name, final int position) {
        ApiClient.updateManager(activity, name, "del", new com.lzy.okgo.b.f<String>() {
            // Per-request outcome; stays set unless this request reports success.
            private boolean deleting = true;

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // A reported success is the only thing that clears the flag onFinish checks; an
                // error sets it again.
                deleting = false;
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                deleting = true;
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Example: a successful delete while the screen is open removes the user and shows
                // the toast, but the same success after the activity starts finishing changes
                // neither the list nor the stored record.
                if (!activity.isFinishing() && !deleting) {
                    ShareUtils.unsetManagerRecord(name, activity);
                    ToastUtils.show(activity, activity.getString(R.string.cancel_manager_success));
                    // Removes the user by name rather than by the captured position, because
                    // earlier removals can shift positions after the row was bound. Only the first
                    // user with that name is removed, and a null name removes none.
                    for (int i = 0; i < users.size(); i++) {
                        if (name != null && name.equals(users.get(i).getName())) {
                            users.remove(i);
                            break;
                        }
                    }
                    // The listener is called without a null check, so setListener must have run
                    // before any delete completes; when the last user goes, onEmpty fires before
                    // onCountChanged(0).
                    if (users.size() == 0) {
                        listener.onEmpty();
                    }
                    listener.onCountChanged(users.size());
                    // Rebinding here gives delete buttons positions that match the shortened list.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Caches one row's child views; getView stores it as the row view's tag.
     */
    static class ManagerViewHolder {
        public MyUserPhoto photo;
        public TextView nameText;
        public TextView levelText;
        public ImageView vipIcon;
        public TextView deleteButton;
    }

    public interface OnChangeListener {
        void onEmpty();

        void onCountChanged(int count);
    }
}
