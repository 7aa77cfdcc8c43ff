package com.valvivio.video.bean.solo;

import java.io.Serializable;

/**
 * A picture or video of a user's own gallery. audit_status 0 waiting, 1 passed, 2 refused. show
 * marks the cover picture. showType 1 is the add tile and 3 the empty-list placeholder. mine is set
 * locally when the current user opens his own item.
 */
public class PersonalImageEntity implements Serializable {
    private String image_id;
    private String cover_thumb;
    private String play_url;
    private int watch_count;
    private int audit_status;
    public boolean show;
    private int showType;
    private boolean mine;

    public String getImage_id() {
        return image_id;
    }

    public String getCover_thumb() {
        return cover_thumb;
    }

    public String getPlay_url() {
        return play_url;
    }

    public int getWatch_count() {
        return watch_count;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public int getShowType() {
        return showType;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public PersonalImageEntity() {
    }

    public PersonalImageEntity(int showType) {
        this.showType = showType;
    }
}
