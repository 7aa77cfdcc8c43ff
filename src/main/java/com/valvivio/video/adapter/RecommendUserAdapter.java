/*
 * Lists recommended users with an avatar, name, signature, optional reason and a follow checkbox.
 * Each inflated row keeps its holder in the view tag. The checkbox tag is pointed at the row's
 * current user on every bind, so the checked-change listener writes the box state into that user's
 * selected flag. A click sets the user's followed flag and records the choice in followStates,
 * keyed by nickname; on later binds, a recorded false forces the box unchecked. mode only picks
 * the follow-button background.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendUserAdapter extends BaseAdapter {
    /**
     * Last click per nickname: true after checking, false after unchecking. A false entry
     * overrides the user's selected flag when rebinding, and users sharing a nickname share an
     * entry.
     */
    private Map<String, Boolean> followStates = new HashMap<>();
    private LayoutInflater inflater;
    private List<UserEntity> users;
    private final Context context;
    /**
     * A value of 1 selects the unfollow background for users who are not fans; any other value
     * selects the mutual-follow background.
     */
    private int mode;

    public RecommendUserAdapter(Context context, int mode) {
        this.mode = mode;
        this.context = context;
        inflater = LayoutInflater.from(context);
        users = new ArrayList<>();
    }

    /**
     * Replaces the list reference and refreshes every row.
     */
    public void setUsers(List<UserEntity> users) {
        this.users = users;
        notifyDataSetChanged();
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RecommendUserViewHolder holder;
        final UserEntity user = users.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.item_recommend_user, parent, false);
            holder = new RecommendUserViewHolder();
            holder.photo = (MyUserPhoto) view.findViewById(R.id.my_user_photo);
            holder.followBox = (CheckBox) view.findViewById(R.id.follow_cb);
            holder.nicknameText = (TextView) view.findViewById(R.id.nickname_tv);
            holder.signatureText = (TextView) view.findViewById(R.id.signature_tv);
            holder.reasonText = (TextView) view.findViewById(R.id.recommend_reason_tv);
            // Added once per inflated view. It reads the user from the checkbox tag at callback
            // time, so it follows the row through recycling.
            holder.followBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    UserEntity user = (UserEntity) buttonView.getTag();
                    if (user != null) {
                        user.setSelected(isChecked);
                    }
                }
            });
            holder.dividerText = (TextView) view.findViewById(R.id.divider_tv);
            view.setTag(holder);
        } else {
            holder = (RecommendUserViewHolder) view.getTag();
        }
        // The tag must be set before the setChecked calls below, because they fire the listener
        // that writes into the tagged user.
        holder.followBox.setTag(user);
        holder.photo.setIsVip(user.getVip());
        final RecommendUserViewHolder viewHolder = holder;
        // The divider text is set only in this branch and only when the list is non-empty.
        if ((users != null && position == users.size()) || (users == null && position == 0)) {
            if (users != null && users.size() > 0) {//当有推荐数据时，显示“顶部--显示推荐分割线”
                holder.dividerText.setVisibility(View.VISIBLE);
                holder.dividerText.setText(R.string.top_recommend_user);
            }
        } else if (position != 0) {//在非顶部位置隐藏分割线
            holder.dividerText.setVisibility(View.GONE);
        }
        UserViewUtils.loadAvatar(context, user.getLogourl(), holder.photo);
        holder.signatureText.setText(user.getSignature());
        String nickname = UserViewUtils.getStringOrDefault(context, user.getName(), user.getNickname());
        holder.nicknameText.setText(nickname);
        UserViewUtils.setGenderIcon(holder.nicknameText, user.getGender());
        // TextUtils.isEmpty treats both null and "" as no reason, which hides the view.
        if (!TextUtils.isEmpty(user.getRecommend_reason())) {
            holder.reasonText.setVisibility(View.VISIBLE);
            holder.reasonText.setText(user.getRecommend_reason());
        } else {
            holder.reasonText.setVisibility(View.GONE);
        }
        // For the logged-in user's own row, the checkbox is INVISIBLE rather than GONE, so the row
        // keeps its layout space.
        if (UserPrefs.getInstance(context).getUserName().equals(user.getName())) {
            holder.followBox.setVisibility(View.INVISIBLE);
        } else {
            holder.followBox.setVisibility(View.VISIBLE);
            //关注按钮背景判断
            if (user.getFaned() != 1) {
                if (mode == 1) {
                    holder.followBox.setBackgroundResource(R.drawable.btn_follow_unfollow);
                } else {
                    holder.followBox.setBackgroundResource(R.drawable.btn_mutual_follow);
                }
            } else {
                holder.followBox.setBackgroundResource(R.drawable.btn_mutual_fans);
            }
            // followed 1 always shows checked. Otherwise a recorded false in followStates forces
            // unchecked, and failing that the user's selected flag is used. For example, followed
            // 0 with a recorded false stays unchecked even if selected is true. Each setChecked
            // also fires the checked-change listener, which writes the state back into selected.
            if (user.getFollowed() != 1) {
                if (followStates.containsKey(user.getNickname()) && !followStates.get(user.getNickname())) {
                    holder.followBox.setChecked(false);
                } else {
                    holder.followBox.setChecked(user.isSelected());
                }
            } else {
                holder.followBox.setChecked(true);
            }

            //关注点击事件
            holder.followBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (viewHolder.followBox.isChecked()) {
                        user.setFollowed(1);
                        followStates.put(user.getNickname(), true);
                    } else {
                        user.setFollowed(0);
                        followStates.put(user.getNickname(), false);
                    }
                }
            });
        }

        return view;
    }

    /**
     * Stored in the row view's tag and filled once when the view is inflated.
     */
    static class RecommendUserViewHolder {
        MyUserPhoto photo;
        CheckBox followBox;
        TextView nicknameText;
        TextView signatureText;
        TextView reasonText;
        TextView dividerText;
    }
}
