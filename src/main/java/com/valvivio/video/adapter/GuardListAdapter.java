/*
 * Backs a RecyclerView of guard rows. GuardListViewHolder binds each row from a list of
 * GuardEntity that the caller also holds. Binding fills the avatar, name, remaining days, guardian
 * badge, level badge and follow state, then wires clicks to toggleFollow and setManager. Both of
 * those send a request through ApiClient and change list entries and row views in their callbacks.
 * setManager then removes or updates the entry, notifies the adapter and reports through
 * countListener. manageMode decides whether avatar taps navigate and whether the manager button
 * shows.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.callback.ValueCallback;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

import java.util.List;

/**
 * 我守护的和守护我的列表的适配器
 */

public class GuardListAdapter extends RecyclerView.Adapter<GuardListAdapter.GuardListViewHolder> {

    /**
     * Held by reference and changed in place: setManager removes entries or flips their manager
     * flag, so the caller's list changes too.
     */
    private List<GuardListEntityArray.GuardEntity> guards;
    private LayoutInflater inflater;
    private Context context;
    /**
     * When true, avatar taps do nothing, and rows of type 1 show the manager button with a shorter
     * name.
     */
    private boolean manageMode;
    /**
     * May be null. It receives the new list size after a removal and -1 after an in-place manager
     * change.
     */
    private ValueCallback<Integer> countListener;

    public GuardListAdapter(Context context, List<GuardListEntityArray.GuardEntity> guards, boolean
            manageMode, ValueCallback<Integer> countListener) {
        this.context = context;
        this.guards = guards;
        this.inflater = LayoutInflater.from(context);
        this.manageMode = manageMode;
        this.countListener = countListener;
    }

    @Override
    public GuardListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row; viewType is not consulted.
        return new GuardListViewHolder(inflater.inflate(R.layout.item_open_guard, parent, false));
    }

    @Override
    public void onBindViewHolder(GuardListViewHolder holder, final int position) {
        // The position is handed to bind so click handlers can address the entry later; it is
        // captured at bind time.
        holder.bind(guards.get(position), position);
    }

    @Override
    public int getItemCount() {
        return guards.size();
    }

    class GuardListViewHolder extends RecyclerView.ViewHolder {

        private final MyUserPhoto userPhoto;
        private final TextView nameView;
        private final TextView signView;
        private final ImageView focusView;
        private final TextView deleteView;
        private final TextView genderView;
        private final TextView managerView;
        private final ImageView headBgView;
        private final ImageView headBgLevelView;//级别
        private final TextView guardLevelView;//级别数值
        private final TextView levelView;

        public GuardListViewHolder(View itemView) {
            super(itemView);

            userPhoto = (MyUserPhoto) itemView.findViewById(R.id.my_user_photo);
            nameView = (TextView) itemView.findViewById(com.scmagic.footish.R.id.tv_name);
            signView = (TextView) itemView.findViewById(R.id.tv_sign);
            levelView = (TextView) itemView.findViewById(com.scmagic.footish.R.id.user_level_tv);
            focusView = (ImageView) itemView.findViewById(R.id.iv_focus);
            deleteView = (TextView) itemView.findViewById(R.id.btn_delete);
            genderView = (TextView) itemView.findViewById(R.id.tv_gender);
            managerView = (TextView) itemView.findViewById(R.id.iv_setManager);
            headBgView = (ImageView) itemView.findViewById(R.id.iv_headBg);
            headBgLevelView = (ImageView) itemView.findViewById(R.id.iv_headBg_level);
            guardLevelView = (TextView) itemView.findViewById(R.id.user_guard_level_tv);
        }

        /**
         * Badge, follow, delete, gender and manager visibility are set on every path because
         * holders are recycled and would otherwise keep a previous row's state.
         */
        public void bind(GuardListEntityArray.GuardEntity guard, int position) {

            UserViewUtils.loadAvatar(context, guard.getLogourl(), userPhoto);
            userPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Avatar taps open the user's page only outside manage mode.
                    if (!manageMode) {
                        UserViewUtils.openUserCenter(context, guard.getName());
                    }
                }
            });

            String nickname = guard.getNickname();// 我守护的
            // For type 1 rows, a name longer than 8 characters keeps its first 7 plus an ellipsis,
            // so a 10-character name becomes 7 characters and "...".
            if (guard.getType() == 1 && !TextUtils.isEmpty(nickname) && nickname.length() > 8) {
                nickname = nickname.substring(0, 7) + "...";
            }

            nameView.setText(nickname);
            // A positive expiry shows the remaining-day count from TimeUtils inside the deadline
            // string. Zero or negative clears the text so a recycled row does not keep an old
            // deadline.
            if (guard.getExpire_time() > 0) {
                signView.setText(String.format(context.getString(R.string
                                .guard_deadline_str),
                        TimeUtils.getRemainingDays(guard.getExpire_time())));
            } else {
                signView.setText("");
            }
            guardLevelView.setText("" + guard.getGuardian_level());
            // Guardian types 3, 2 and 1 each pick their own frame, icon, level background and text
            // colour. Any other value hides all three badge views.
            if (guard.getGuardian_type() == 3) {
                headBgView.setBackgroundResource(R.drawable.ic_guard_love1);
                headBgView.setVisibility(View.VISIBLE);
                headBgLevelView.setVisibility(View
                        .VISIBLE);
                guardLevelView.setVisibility(View.VISIBLE);
                headBgLevelView.setImageResource(R.drawable
                        .ic_guard_love_icon);
                guardLevelView.setBackgroundResource
                        (R.drawable.ic_guard_love_level);
                guardLevelView.setTextColor(context.getResources()
                        .getColor(R.color.guard_love));
            } else if (guard.getGuardian_type() == 2) {
                headBgView.setBackgroundResource(R.drawable.ic_guard_live1);
                headBgLevelView.setImageResource(R.drawable
                        .ic_guard_live_icon);
                guardLevelView.setBackgroundResource
                        (R.drawable.ic_guard_live_level);
                guardLevelView.setTextColor(context.getResources()
                        .getColor(R.color.guard_live));
                headBgView.setVisibility(View
                        .VISIBLE);
                headBgLevelView.setVisibility(View
                        .VISIBLE);
                guardLevelView.setVisibility(View
                        .VISIBLE);
            } else if (guard.getGuardian_type() == 1) {
                headBgView.setBackgroundResource(R.drawable.ic_guard_normal1);
                headBgLevelView.setImageResource(R.drawable
                        .ic_guard_normal_icon);
                headBgView.setVisibility(View
                        .VISIBLE);
                headBgLevelView.setVisibility(View
                        .VISIBLE);
                guardLevelView.setVisibility(View
                        .VISIBLE);
                guardLevelView.setBackgroundResource
                        (R.drawable.ic_guard_normal_level);
                guardLevelView.setTextColor(context.getResources()
                        .getColor(R.color.guard_normal));
            } else {
                //外层控件都不显示
                headBgView.setVisibility(View
                        .GONE);
                headBgLevelView.setVisibility(View
                        .GONE);
                guardLevelView.setVisibility(View
                        .GONE);
            }
            UserViewUtils.setUserBadge(levelView, 1, guard.getLevel());
            // Follow state lives in focusView's selected flag; the click handler reads it back to
            // choose between unfollow and follow.
            focusView.setSelected(guard.getIs_followed() == 1);
            focusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFollow(guard, focusView.isSelected());
                }
            });
            // Type 1 rows show the follow button; other rows show delete and the gender icon
            // instead.
            if (guard.getType() == 1) {
                focusView.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.INVISIBLE);
                genderView.setVisibility(View.GONE);
            } else {
                focusView.setVisibility(View.INVISIBLE);
                deleteView.setVisibility(View.VISIBLE);
                genderView.setVisibility(View.VISIBLE);
                UserViewUtils.setGenderIcon(genderView, guard.getGender());
            }

            //是自己就让关注按钮消失
            String userName = UserPrefs.getInstance(context).getUserName();
            // Runs after the type branch, so it settles the follow button's visibility for every
            // row: hidden on the signed-in user's own row, shown on all others.
            if (userName.equals(guard.getName())) {
                focusView.setVisibility(View.INVISIBLE);
            } else {
                focusView.setVisibility(View.VISIBLE);
            }

            // The delete button always passes isManager as true, which makes setManager send a
            // "del" request for this user.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setManager(guard.getType(), true, guard.getName(), position);
                }
            });
            // In manage mode the name is cut harder and overwrites the text set above: more than 4
            // characters become the first 4 plus "...". The manager button image follows the bound
            // is_manager flag.
            if (manageMode && guard.getType() == 1) {
                managerView.setVisibility(View.VISIBLE);
                //判断文字长度 如果文字过长 截断显示
                if (guard.getNickname().length() > 4) {
                    nameView.setText(guard.getNickname().substring(0, 4) + "...");
                }
                //设置或取消管理员
                if (guard.isIs_manager()) {
                    //取消管理员
                    managerView.setBackgroundResource(R.drawable.icon_live_cancel_manager);
                } else {
                    //设置管理员
                    managerView.setBackgroundResource(R.drawable.icon_live_set_manager);
                }
            } else {
                managerView.setVisibility(View.GONE);
            }
            // Passes the flag as bound, so setManager requests the opposite state.
            managerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setManager(guard.getType(), guard.isIs_manager(), guard.getName(), position);
                }
            });

        }

        /**
         * 设置或取消管理员
         *
         * @param type      列表类型
         * @param isManager 已经是否是管理员
         * @param userName  名字
         * @param position  位置
         */
        private void setManager(final int type, final boolean isManager, final String userName,
                                final int
                                        position) {
            // The entry is fetched before the request, so a later removal targets this object
            // rather than whatever sits at the index when the response arrives.
            final GuardListEntityArray.GuardEntity entity = guards.get(position);
            // Sends "add" when the user is not yet a manager and "del" when they are.
            ApiClient.updateManager(context, userName, !isManager ? "add"
                    : "del", new f<String>() {
                // This request's own outcome: onFinish skips the local update while it is set.
                private boolean requestFailed;

                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    // Cleared at the start so the flag reflects only this request.
                    requestFailed = false;
                }


                @Override
                protected boolean enableErrorToast() {
                    return true;
                }

                @Override
                public void onLotusError(int i, String detailInfo) {
                    super.onLotusError(i, detailInfo);
                    // Set here; onFinish checks it and leaves the list untouched.
                    requestFailed = true;
                }

                @Override
                public void onSuccess(Response<String> response) {

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Local changes happen only when onLotusError was not reached for this
                    // request.
                    if (requestFailed) {
                        return;
                    }
                    // 取消管理员并移出列表
                    if (type == 2) {
                        // Type 2 lists drop the row entirely and report the new size to
                        // countListener: 5 entries become 4, and 4 is passed.
                        ShareUtils.unsetManagerRecord(userName, context);
                        ToastUtils.show(context, context.getString(R.string.cancel_manager_success));
                        guards.remove(entity);
                        if (countListener != null) {
                            countListener.accept(guards.size());
                        }
                        // Full refresh, because every position after the removed row shifts.
                        notifyDataSetChanged();
                    } else {
                        // 是设置管理员或取消管理员操作
                        if (isManager) {
                            // 取消管理员
                            ShareUtils.unsetManagerRecord(userName, context);
                            // For other types the row stays and only its manager flag flips, in
                            // step with the record kept by ShareUtils.
                            guards.get(position).setIs_manager(false);
                            ToastUtils.show(context, context.getString(R.string.cancel_manager_success));
                        } else {
                            // 设置管理员
                            ShareUtils.setManagerRecord(userName, context);
                            guards.get(position).setIs_manager(true);
                            ToastUtils.show(context, context.getString(R.string.set_manager_success));
                        }

                        if (countListener != null) {
                            // The list length does not change here, and -1 is passed rather than a
                            // size.
                            countListener.accept(-1);
                        }
                        // Only this row is rebound, which swaps the manager button image.
                        notifyItemChanged(position);
                    }
                }
            });
        }

        /**
         * followed is the button's selected state at click time: true sends unfollow, false sends
         * follow.
         */
        private void toggleFollow(final GuardListEntityArray.GuardEntity guard, boolean
                followed) {
            if (followed) {
                ApiClient.unfollow(context, guard.getName(), "", new f<DataEntity>() {
                    @Override
                    public void onSuccess(Response<DataEntity> response) {
                        DataEntity body = response.body();
                        // The entry and the button change only when the body reports true. A false
                        // or missing body leaves both as they were and shows no toast.
                        if (null != body && body.getData()) {
                            guard.setIs_followed(0);
                            focusView.setSelected(false);
                            ToastUtils.show(context, R.string.msg_unfollow_success);
                        }
                    }

                    @Override
                    public void onError(Response<DataEntity> response) {
                        super.onError(response);
                        // This path shows a fixed failure message; onLotusError shows the message
                        // passed to it instead.
                        ToastUtils.show(context, R.string.msg_unfollow_failed);
                    }

                    @Override
                    public void onLotusError(int code, String msg) {
                        super.onLotusError(code, msg);
                        ToastUtils.show(context, msg);
                    }
                });
            } else {
                ApiClient.follow(context, guard.getName(), "", new f<DataEntity>() {
                    @Override
                    public void onSuccess(Response<DataEntity> response) {
                        DataEntity body = response.body();
                        // Mirrors the unfollow branch: setting is_followed to 1 and selecting the
                        // button keep the entry and the view in step, so a rebind shows the same
                        // state.
                        if (null != body && body.getData()) {
                            guard.setIs_followed(1);
                            focusView.setSelected(true);
                            ToastUtils.show(context, R.string.msg_follow_success);
                        }
                    }

                    @Override
                    public void onError(Response<DataEntity> response) {
                        super.onError(response);
                        ToastUtils.show(context, R.string.msg_follow_failed);
                    }

                    @Override
                    public void onLotusError(int code, String msg) {
                        super.onLotusError(code, msg);
                        ToastUtils.show(context, msg);
                    }
                });
            }
        }


    }
}
