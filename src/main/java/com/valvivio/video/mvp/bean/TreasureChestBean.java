package com.valvivio.video.mvp.bean;

/** One thing a treasure chest gave: its picture, name and how many. */
public class TreasureChestBean {
    private String icon;
    private String name;
    private int number;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }
}
