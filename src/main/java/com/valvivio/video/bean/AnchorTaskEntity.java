package com.valvivio.video.bean;

import java.util.List;

/** An anchor's tasks, his yuanbao (what their rewards paid) and the address of the mall to spend it. */
public class AnchorTaskEntity {
    private List<TaskList> taskList;
    private int gcoin;
    private String anchorMallUrl;

    public List<TaskList> getTaskList() {
        return taskList;
    }

    public int getGcoin() {
        return gcoin;
    }

    public String getAnchorMallUrl() {
        return anchorMallUrl;
    }

    /** A task. status: 0 not done, 1 done and its reward to take, 2 reward taken. */
    public static class TaskList {
        private int type;
        private String description;
        private String icon;
        private int reward;
        private int status;

        public int getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public int getReward() {
            return reward;
        }

        public int getStatus() {
            return status;
        }
    }
}
