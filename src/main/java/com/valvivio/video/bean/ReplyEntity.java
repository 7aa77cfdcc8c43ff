package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * A reply under a trend. replyTo is the nickname it answers, if any; author tells whether the
 * writer is the author of the trend.
 */
public class ReplyEntity implements Serializable {
    private int cid;
    private String content;
    private String publishTime;
    private String replyTo;
    private boolean author;
    private UserInfoBean userInfo;

    public int getCid() {
        return cid;
    }

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public boolean isAuthor() {
        return author;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * The writer of the reply.
     */
    public static class UserInfoBean implements Serializable {
        private String name;
        private String nickname;
        private String logoUrl;
        private String gender;
        private String birthday;

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }
    }
}
