package com.valvivio.video.bean;

/**
 * An announced live show. live_start_time_span is the number of seconds until it starts (negative
 * once started); subscribe is 1 when the current user subscribed. showType 1 marks the empty-list
 * placeholder; pinned marks special rows of a list.
 */
public class LiveNoticeEntity {
    private String nid;
    private String vid;
    private String name;
    private String title;
    private String thumb;
    private long live_start_time_span;
    private int living;
    private int subscribe;
    private int subscribe_count;
    private int pinned;
    private int showType;

    public String getNid() {
        return nid;
    }

    public String getVid() {
        return vid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public long getLive_start_time_span() {
        return live_start_time_span;
    }

    public int getLiving() {
        return living;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public int getSubscribe_count() {
        return subscribe_count;
    }

    public void setSubscribe_count(int subscribe_count) {
        this.subscribe_count = subscribe_count;
    }

    public int getPinned() {
        return pinned;
    }

    public void setPinned(int pinned) {
        this.pinned = pinned;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
