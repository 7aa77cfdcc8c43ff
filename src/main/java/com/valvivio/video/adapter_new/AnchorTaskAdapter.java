/*
 * Shows an anchor's task list in a RecyclerView, one row per task. Each row's button reflects the
 * task's status and reports taps to a registered TaskRewardListener. All rows are inflated from
 * one layout and filled in onBindViewHolder. setTasks swaps the list and redraws every row.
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

public class AnchorTaskAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Must be non-null whenever the RecyclerView asks for the count, because getItemCount reads
     * its size directly.
     */
    private List<AnchorTaskEntity.TaskList> tasks;

    public void setTasks(List<AnchorTaskEntity.TaskList> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    public AnchorTaskAdapter(Context context, List<AnchorTaskEntity.TaskList> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_anchor_task, parent, false);
        return new AnchorTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AnchorTaskEntity.TaskList task = tasks.get(position);
        AnchorTaskViewHolder anchorTaskViewHolder = (AnchorTaskViewHolder) holder;
        // The reward number fills the task_reward format string. For example, a reward of 50 is
        // placed into that string's placeholder.
        anchorTaskViewHolder.rewardText.setText(String.format(context.getString(R.string.task_reward), task.getReward()));//from int
        anchorTaskViewHolder.contentText.setText(task.getDescription());
        Glide.with(context).load(task.getIcon()).into(anchorTaskViewHolder.iconView);
        // The background is reset on every bind because the status 2 branch removes it. Without
        // the reset, a reused holder would keep the missing background.
        anchorTaskViewHolder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.selector_finish_task_button));
        // Status 1 enables the button with the claim text. Status 0 disables it and shows the
        // unfinished text in white. Status 2 disables it, shows the finished text and removes the
        // background.
        if (task.getStatus() == 1) {
            anchorTaskViewHolder.actionButton.setTextColor(Color.parseColor("#842513"));
            anchorTaskViewHolder.actionButton.setText(R.string.make_rice_receive);
            anchorTaskViewHolder.actionButton.setEnabled(true);
        } else if (task.getStatus() == 0) {
            anchorTaskViewHolder.actionButton.setText(R.string.make_rice_task_un_complete);
            anchorTaskViewHolder.actionButton.setEnabled(false);
            anchorTaskViewHolder.actionButton.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (task.getStatus() == 2) {
            anchorTaskViewHolder.actionButton.setText(R.string.already_finish);
            anchorTaskViewHolder.actionButton.setTextColor(Color.parseColor("#842513"));
            anchorTaskViewHolder.actionButton.setBackground(null);
            anchorTaskViewHolder.actionButton.setEnabled(false);
        }
        // The listener is attached for every status, but a disabled view does not deliver clicks,
        // so only status 1 rows reach it. The listener receives the task's type and reward, read
        // from the task captured for this position.
        anchorTaskViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskListener != null) {
                    taskListener.onTaskAction(task.getType(), task.getReward());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public void setTaskListener(TaskRewardListener taskListener) {
        this.taskListener = taskListener;
    }

    /**
     * Optional. Taps are ignored while it is null.
     */
    private TaskRewardListener taskListener;

    public interface TaskRewardListener {
        void onTaskAction(int type, int reward);
    }


    public class AnchorTaskViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView iconView;
        private AppCompatTextView contentText, rewardText;
        private AppCompatTextView actionButton;

        public AnchorTaskViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_task);
            contentText = itemView.findViewById(R.id.tv_task_content);
            rewardText = itemView.findViewById(R.id.tv_task_reward);
            actionButton = itemView.findViewById(R.id.tv_task_btn);
        }
    }
}
