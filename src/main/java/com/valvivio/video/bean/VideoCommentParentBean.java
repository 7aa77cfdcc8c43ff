package com.valvivio.video.bean;

/** A comment on a short video: its text, its author, when it was made and its likes. */
public class VideoCommentParentBean {
    private String content;
    private String logo;
    private String nickname;
    private boolean anchor;
    private int likeCount;
    private boolean liked;
    private String commentTime;

    public String getContent() {
        return content;
    }

    public String getLogo() {
        return logo;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isAnchor() {
        return anchor;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public String getCommentTime() {
        return commentTime;
    }
}
