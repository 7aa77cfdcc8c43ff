package com.valvivio.video.bean;

/**
 * A notice about one of the user's trends: someone commented on it (type 1), replied to the user's
 * reply (type 2) or liked it (type 3).
 */
public class NotificationInfoEntity {
    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    public static class ContentEntity {
        private DataInfoEntity data;

        public DataInfoEntity getData() {
            return data;
        }

        /**
         * Who did it (name, nickname, logo), to which trend (target_id, its first picture as
         * graphic), when, and the reply written, if any.
         */
        public static class DataInfoEntity {
            private int type;
            private int target_id;
            private String name;
            private String nickname;
            private String logo;
            private String graphic;
            private String time;
            private ReplyEntity notificationText;

            public int getType() {
                return type;
            }

            public int getTarget_id() {
                return target_id;
            }

            public String getName() {
                return name;
            }

            public String getNickname() {
                return nickname;
            }

            public String getLogo() {
                return logo;
            }

            public String getGraphic() {
                return graphic;
            }

            public String getTime() {
                return time;
            }

            public ReplyEntity getNotificationText() {
                return notificationText;
            }
        }
    }
}
