/*
 * Models the message list as a list of groups. Each group points through LastestContentEntity to a
 * MessageFollowUser, so reading the latest text or follower takes three steps (group,
 * lastest_content, data), and any of them can be null. The only field that can be changed
 * afterwards is a group's unread count.
 */
package com.valvivio.video.bean;

import java.util.List;

/**
 * The message groups (system, notices, ...) with their latest message.
 */
public class NewMessageGroupEntityArray {
    private List<MessageEntity> groups;

    public List<MessageEntity> getGroups() {
        return groups;
    }

    /**
     * One group of messages.
     */
    public static class MessageEntity {
        private int type;
        private int groupid;
        private String title;
        private String icon;
        /**
         * Can be changed through setUnread, so the count shown may differ from the one that
         * arrived.
         */
        private int unread;
        /**
         * Kept as the text it arrives in; it is not parsed into a time.
         */
        private String update_time;
        private LastestContentEntity lastest_content;

        public int getType() {
            return type;
        }

        public int getGroupid() {
            return groupid;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public int getUnread() {
            return unread;
        }

        public void setUnread(int unread) {
            this.unread = unread;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public LastestContentEntity getLastest_content() {
            return lastest_content;
        }
    }

    /**
     * The latest message of a group.
     */
    public static class LastestContentEntity {
        private MessageFollowUser data;

        public MessageFollowUser getData() {
            return data;
        }
    }
}
