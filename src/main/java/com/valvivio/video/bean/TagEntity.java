package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * A label that a user put on his profile.
 */
public class TagEntity implements Serializable {
    private String tagname;

    public String getTagname() {
        return tagname;
    }
}
