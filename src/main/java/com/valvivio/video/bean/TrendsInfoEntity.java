package com.valvivio.video.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A trend as shown on its detail page. devlopStatus is the local fold state of the text.
 */
public class TrendsInfoEntity implements Serializable {
    private int tid;
    private String content;
    private List<String> images;
    private String video;
    private String videoThumbnailPath;
    private String publishTime;
    private int likes;
    private int replies;
    private boolean liked;
    private int devlopStatus;
    private UserInfoBean userInfo;

    public int getTid() {
        return tid;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoThumbnailPath() {
        return videoThumbnailPath;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getDevlopStatus() {
        return devlopStatus;
    }

    public void setDevlopStatus(int devlopStatus) {
        this.devlopStatus = devlopStatus;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * The author of the trend.
     */
    public static class UserInfoBean implements Serializable {
        private String name;
        private String nickname;
        private String logoUrl;
        private String gender;
        private String birthday;
        private boolean followed;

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

        public boolean isFollowed() {
            return followed;
        }

        public void setFollowed(boolean followed) {
            this.followed = followed;
        }
    }
}
