package com.valvivio.video.bean.guard;

import java.util.List;

/**
 * A section of the guard intro: its title and its lines.
 */
public class Content {
    private String title;
    private List<String> desc;

    public String getTitle() {
        return title;
    }

    public List<String> getDesc() {
        return desc;
    }
}
