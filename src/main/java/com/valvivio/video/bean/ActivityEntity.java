/*
 * Data holder with a getter for each field and no setters, so an instance does not change through
 * this class.
 */
package com.valvivio.video.bean;

/**
 * A video activity (a campaign users join by going live): its texts, picture, counts and state
 * (0 not started, 1 running, 2 ended).
 */
public class ActivityEntity {
    private int id;
    private String title;
    private String video_title;
    private String introduction;
    private String participation;
    private String award;
    private String thumb;
    /**
     * An int count that is never set reads as 0, the same as a real zero.
     */
    private int video_count;
    private int person_count;
    /**
     * Kept as the raw int code; nothing here checks that it is 0, 1 or 2.
     */
    private int state;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getParticipation() {
        return participation;
    }

    public String getAward() {
        return award;
    }

    public String getThumb() {
        return thumb;
    }

    public int getVideo_count() {
        return video_count;
    }

    public int getPerson_count() {
        return person_count;
    }

    public int getState() {
        return state;
    }
}
