/*
 * Lists users with a subscribe checkbox that is enabled only while the list is editable. A click
 * sets the user's subscribed flag to the box's new state and sends a subscribe or shield request
 * through ApiClient. If the request fails, or the response data is absent or false, revertFollow
 * puts the flag back to its prior value. It also resets the box, but only if the box still shows
 * that same user. Tapping an avatar opens the main activity for the logged-in user and the user
 * center for anyone else.
 */
package com.valvivio.video.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.mvp.activity.FootheelsMainActivity;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

import java.util.List;

public class UserSubscribeAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, show toasts, and start activities.
     */
    private Activity activity;
    private List<UserEntity> users;
    /**
     * true enables the checkboxes; false disables them.
     */
    private boolean editable;

    public UserSubscribeAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the list and the editable mode together, then refreshes every row.
     */
    public void setData(List<UserEntity> list, boolean editable) {
        this.users = list;
        this.editable = editable;
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // users must be set through setData before the list is shown, because it is read without a
        // null check here.
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list has been set.
        return users != null ? users.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final UserEntity user = (UserEntity) getItem(position);
        final UserViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_push_message, parent, false);
            viewHolder = new UserViewHolder();
            viewHolder.photo = (MyUserPhoto) view.findViewById(R.id.my_user_photo);
            viewHolder.followBox = (CheckBox) view.findViewById(R.id.location_toggle_tbs);
            viewHolder.nicknameText = (TextView) view.findViewById(R.id.user_nickname_tv);
            viewHolder.signatureText = (TextView) view.findViewById(R.id.user_signature_tv);
            // Added once per inflated view. It reads the checkbox tag at callback time, so it
            // writes the checked state into the user the row currently shows. The setChecked calls
            // later in this method fire it as well.
            viewHolder.followBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ((UserEntity) viewHolder.followBox.getTag()).setSelected(buttonView.isChecked());
                }
            });
            view.setTag(viewHolder);
            // The tag is set in both branches before setChecked runs, and the request methods
            // later read it.
            viewHolder.followBox.setTag(user);
        } else {
            viewHolder = (UserViewHolder) view.getTag();
            viewHolder.followBox.setTag(user);
        }

        // This is the same entity as user; the click listeners below close over it.
        final UserEntity userEntity = users.get(position);
        if (editable) {
            viewHolder.followBox.setEnabled(true);
        } else {
            viewHolder.followBox.setEnabled(false);
        }
        // subscribed 0 shows unchecked; any other value shows checked.
        if (userEntity.getSubscribed() == 0) {
            viewHolder.followBox.setChecked(false);
        } else {
            viewHolder.followBox.setChecked(true);
        }
        UserViewUtils.loadAvatar(activity, userEntity.getLogourl(), viewHolder.photo);
        String nickname = UserViewUtils.getStringOrDefault(activity, userEntity.getName(), userEntity.getNickname());
        viewHolder.nicknameText.setText(nickname);
        viewHolder.signatureText.setText(userEntity.getSignature());
        viewHolder.photo.setIsVip(userEntity.getVip());
        UserViewUtils.setGenderIcon(viewHolder.nicknameText, userEntity.getGender());
        // Replaced on every bind. By the time onClick runs, the box has already toggled, so
        // isChecked gives the wanted state, which is stored before the request is sent.
        viewHolder.followBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.followBox.isChecked()) {
                    userEntity.setSubscribed(1);
                } else {
                    userEntity.setSubscribed(0);
                }
                updateFollow(userEntity.getName(), userEntity.getSubscribed(), viewHolder.followBox);
            }
        });
        viewHolder.photo.getRoundImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pUserName = UserPrefs.getInstance(activity).getUserName();
                String cUserName = userEntity.getName();
                // Own account: opens FootheelsMainActivity with FLAG_ACTIVITY_NEW_TASK; any other
                // user opens the user center.
                if (cUserName.equals(pUserName)) {
                    Intent intent = new Intent(activity, FootheelsMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } else {
                    UserViewUtils.openUserCenter(activity, userEntity.getName());
                }
            }
        });

        return view;
    }

    private void updateFollow(String userId, int subs, CheckBox checkBox) {
        // 1 sends a subscribe request; any other value sends a shield request.
        if (subs == 1) {
            followRequest(userId, checkBox);
        } else {
            cancelFollowRequest(userId, checkBox);
        }

    }

    private void followRequest(String userName, CheckBox followBox) {
        // The user is captured from the tag when the request is sent, so the response acts on that
        // user even if the row is rebound meanwhile.
        final UserEntity user = (UserEntity) followBox.getTag();
        ApiClient.subscribeUser(activity, userName, new f<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity entity = response.body();
                // Success needs a non-null body whose data is true; anything else rolls the flag
                // back to 0.
                if (entity != null && entity.getData()) {
                    followBox.setEnabled(true);
                    ToastUtils.showToast(activity, activity.getString(R.string.subscribe) +
                            activity.getString(R.string.msg_follow_success));
                } else {
                    revertFollow(user, followBox, 0);
                }

            }

            @Override
            public void onLotusError(int code, String source) {
                super.onLotusError(code, source);
                // On error the returned message is shown and the previous state is restored.
                revertFollow(user, followBox, 0);
                ToastUtils.showToast(activity, source);
            }
        });
    }

    /**
     * Restores a subscribed value after a failed request, and does nothing when user is null. The
     * box is updated only if its tag is still the same object; a recycled row showing another user
     * is left alone. setChecked also fires the checked-change listener, which updates that user's
     * selected flag.
     */
    private void revertFollow(UserEntity user, CheckBox followBox, int subs) {
        if (user == null) {
            return;
        }
        user.setSubscribed(subs);
        if (followBox.getTag() == user) {
            followBox.setChecked(subs != 0);
        }
    }

    private void cancelFollowRequest(String userName, CheckBox followBox) {
        final UserEntity user = (UserEntity) followBox.getTag();
        // Unsubscribing goes through shieldUser; a false or failed response restores subscribed to
        // 1.
        ApiClient.shieldUser(activity, userName, new f<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity entity = response.body();
                if (entity != null && entity.getData()) {
                    followBox.setEnabled(true);
                    ToastUtils.showToast(activity, activity.getString(R.string.shield) +
                            activity.getString(R.string.msg_follow_success));
                } else {
                    revertFollow(user, followBox, 1);
                }
            }

            @Override
            public void onLotusError(int code, String source) {
                super.onLotusError(code, source);
                revertFollow(user, followBox, 1);
                ToastUtils.showToast(activity, source);
            }
        });
    }


    /**
     * Stored in the row view's tag and filled once when the view is inflated.
     */
    static class UserViewHolder {
        MyUserPhoto photo;
        CheckBox followBox;
        TextView nicknameText;
        TextView signatureText;
    }
}
