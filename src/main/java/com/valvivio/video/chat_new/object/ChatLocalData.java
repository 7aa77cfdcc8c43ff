/*
 * Holds one local media item through setters only, with no checks, so every field keeps its Java
 * default (0 or null) until set.
 */
package com.valvivio.video.chat_new.object;

/**
 * A local picture or video offered for sending: type 1 picture, 2 video; duration in ms.
 */
public class ChatLocalData {
    /**
     * Nothing limits the value to 1 or 2; any int is stored as given.
     */
    private int type;
    private String path;
    private String logo;
    /**
     * An int of milliseconds holds up to about 24.8 days.
     */
    private int duration;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
