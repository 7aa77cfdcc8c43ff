package com.valvivio.video.bean.solo;

import java.util.List;

/**
 * A user's pictures and videos, with the total count.
 */
public class PersonalImageArrayEntity {
    private List<PersonalImageEntity> images;
    private int count;

    public List<PersonalImageEntity> getImages() {
        return images;
    }

    public int getCount() {
        return count;
    }
}
