/*
 * Lists guard privileges as rows of icon and name, taken from each GuardPrivilegeEntity's
 * resources. When showTips is set, the first five positions also pass a fixed key and the current
 * level to DialogUtils2.applyPrivilegeStyle. That styling therefore depends on row order, not on
 * the entity. level is supplied separately through setLevel.
 */
package com.valvivio.video.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.guard.GuardPrivilegeEntity;
import com.valvivio.video.utils.DialogUtils2;

import java.util.List;

public class GuardPrivilegeAdapter extends RecyclerView.Adapter<GuardPrivilegeAdapter
        .GuardPrivilegeViewHolder> {

    private List<GuardPrivilegeEntity> privileges;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Fixed at construction; when false, rows get only their icon and name.
     */
    private boolean showTips;
    /**
     * Starts at 0 and is changed only by setLevel.
     */
    private int level;

    public GuardPrivilegeAdapter(Activity activity, List<GuardPrivilegeEntity> privileges, boolean
            showTips) {
        this.activity = activity;
        this.privileges = privileges;
        this.showTips = showTips;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public GuardPrivilegeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GuardPrivilegeViewHolder(inflater.inflate(R.layout
                .item_guard_privilege_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(GuardPrivilegeViewHolder holder, int position) {
        GuardPrivilegeEntity entity = privileges.get(position);
        holder.iconView.setImageResource(entity.getIconRes());
        holder.nameView.setText(entity.getStringRes());
        if (showTips) {
            // Keys follow position: row 0 gets comment_bg, 1 logo_tag, 2 gift_extra_exp, 3
            // special_gift and 4 SET_MANAGER. Rows from 5 on are left unstyled, and reordering the
            // list changes which entry receives which key.
            switch (position) {
                case 0:
                    DialogUtils2.applyPrivilegeStyle(activity, holder.itemView, "comment_bg",
                            level);   //评论发言气泡
                    break;
                case 1:
                    DialogUtils2.applyPrivilegeStyle(activity, holder.itemView, "logo_tag", level);
                    break;
                case 2:
                    DialogUtils2.applyPrivilegeStyle(activity, holder.itemView, "gift_extra_exp",
                            level);
                    break;
                case 3:
                    DialogUtils2.applyPrivilegeStyle(activity, holder.itemView, "special_gift",
                            level);
                    break;
                case 4:
                    DialogUtils2.applyPrivilegeStyle(activity, holder.itemView, "SET_MANAGER",
                            level);  //设置管理员
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return privileges.size();
    }

    /**
     * Does not notify the adapter, so rows already bound keep the old level until they are bound
     * again.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    class GuardPrivilegeViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final TextView nameView;

        public GuardPrivilegeViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_guard_head);
            nameView = (TextView) itemView.findViewById(R.id.guard_privilege_name);
        }
    }
}
