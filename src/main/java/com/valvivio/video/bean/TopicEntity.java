package com.valvivio.video.bean;

/**
 * A topic (a channel of videos): id 0 is the recommended feed; roll 1 means its player rolls on
 * to the next video.
 */
public class TopicEntity {
    private long id;
    private String title;
    private int roll;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getRoll() {
        return roll;
    }
}
