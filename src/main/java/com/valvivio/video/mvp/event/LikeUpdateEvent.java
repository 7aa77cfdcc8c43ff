package com.valvivio.video.mvp.event;

/**
 * Posted when a trend's like or reply count changed on its detail page: the row position in the
 * list it was opened from, the new state and counts, and which list (type) opened it.
 */
public class LikeUpdateEvent {
    public int position;
    public boolean liked;
    public int likes;
    public int replies;
    public int type;

    public LikeUpdateEvent(int position, boolean liked, int likes, int replies, int type) {
        this.position = position;
        this.liked = liked;
        this.likes = likes;
        this.replies = replies;
        this.type = type;
    }
}
