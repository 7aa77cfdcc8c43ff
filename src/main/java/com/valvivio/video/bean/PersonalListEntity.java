package com.valvivio.video.bean;

/** An entry of the Mine page's function grid: its title, icon and the page it opens. */
public class PersonalListEntity {
    private String title;
    private String thumb;
    private String url;
    private int unRead;

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public int getUnRead() {
        return unRead;
    }
}
