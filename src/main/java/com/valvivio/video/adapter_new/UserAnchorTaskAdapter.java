/*
 * Lists an anchor's tasks in a RecyclerView without any action: each row shows an icon, a
 * description, a formatted reward and a status label, with no button or listener. setTasks
 * replaces the list and redraws every row, and a null list shows as empty.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.AnchorTaskEntity;

import java.util.List;

public class UserAnchorTaskAdapter extends RecyclerView.Adapter {
    private List<AnchorTaskEntity.TaskList> tasks;

    public void setTasks(List<AnchorTaskEntity.TaskList> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    private Context context;

    public UserAnchorTaskAdapter(Context context, List<AnchorTaskEntity.TaskList> tasks) {
        this.tasks = tasks;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_anchor_task, parent, false);
        return new UserAnchorTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnchorTaskEntity.TaskList task = tasks.get(position);
        UserAnchorTaskViewHolder userAnchorTaskViewHolder = (UserAnchorTaskViewHolder) holder;
        // The reward fills the task_reward format string, the same one AnchorTaskAdapter uses.
        userAnchorTaskViewHolder.rewardText.setText(String.format(context.getString(R.string.task_reward), task.getReward()));
        userAnchorTaskViewHolder.contentText.setText(task.getDescription());
        // The icon load is skipped when no context was given.
        if (context != null) {
            Glide.with(context).load(task.getIcon()).into(userAnchorTaskViewHolder.iconView);
        }
        // Statuses 1 and 2 both show the finished text in #9B9191. Every other value, including 0,
        // shows the unfinished text in #842513.
        if (task.getStatus() == 2 || task.getStatus() == 1) {
            userAnchorTaskViewHolder.statusText.setText(R.string.already_finish);
            userAnchorTaskViewHolder.statusText.setTextColor(Color.parseColor("#9B9191"));
        } else {
            userAnchorTaskViewHolder.statusText.setText(R.string.make_rice_task_un_complete);
            userAnchorTaskViewHolder.statusText.setTextColor(Color.parseColor("#842513"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, unlike AnchorTaskAdapter, which reads the size
        // directly.
        return tasks != null ? tasks.size() : 0;
    }

    /**
     * Holds the four views of one row, looked up once when the holder is created.
     */
    public class UserAnchorTaskViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView iconView;
        private AppCompatTextView contentText, rewardText;
        private AppCompatTextView statusText;

        public UserAnchorTaskViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_task);
            contentText = itemView.findViewById(R.id.tv_task_content);
            rewardText = itemView.findViewById(R.id.tv_task_reward);
            statusText = itemView.findViewById(R.id.tv_task_status);
        }
    }
}
