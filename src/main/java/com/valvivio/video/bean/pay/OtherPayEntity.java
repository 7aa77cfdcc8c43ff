package com.valvivio.video.bean.pay;

/** A way to pay, shown with its icon and title; platform is the pay platform's number. */
public class OtherPayEntity {
    private final int platform;
    private final String title;
    private String icon_url;

    public OtherPayEntity(int platform, String title) {
        this.platform = platform;
        this.title = title;
    }

    public int getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
