package com.valvivio.video.bean;

/** An entry of a "more" menu: its name, icon, whether its badge shows, and the position a tap reports. */
public class ShowMoreBean {
    public String name;
    public int imageUrl;
    public boolean isShow;
    public int clickPosition;
}
