package com.valvivio.video.bean;

/**
 * A topic's id and title, as the topic list is kept in the prefs.
 */
public class TopicVideoEntity {
    private long id;
    private String title;

    public TopicVideoEntity(long id, String title) {
        this.id = id;
        this.title = title;
    }
}
