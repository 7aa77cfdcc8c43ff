package com.valvivio.video.bean.video;

/** An activity shown in the live room: its thumbnail, title and page. */
public class LiveActivityEntity {
    private String thumb;
    private String title;
    private String h5;

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getH5() {
        return h5;
    }
}
