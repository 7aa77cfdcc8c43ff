package com.valvivio.video.bean.guard;

import com.google.gson.annotations.SerializedName;

/**
 * A guard image: the guard levels it is for, whether the caller has it and whether it is shown.
 */
public class Images {
    private String imageId;
    private String url;
    private String levelRange;
    private boolean own;
    @SerializedName("default")
    private boolean isDefault;

    public String getImageId() {
        return imageId;
    }

    public String getUrl() {
        return url;
    }

    public String getLevelRange() {
        return levelRange;
    }

    public boolean isOwn() {
        return own;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
