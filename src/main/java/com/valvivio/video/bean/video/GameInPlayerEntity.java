package com.valvivio.video.bean.video;

/** A game that can be played from the live room: its name, icon and page. */
public class GameInPlayerEntity {
    private String name;
    private String icon_url;
    private String url;

    public String getName() {
        return name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getUrl() {
        return url;
    }
}
