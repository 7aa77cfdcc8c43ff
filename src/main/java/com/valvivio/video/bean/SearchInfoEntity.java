/*
 * Holds the three result lists of one search. No constructor or setter assigns them here, so each
 * getter returns the stored list as it is, which may be null.
 */
package com.valvivio.video.bean;

import com.valvivio.video.bean.search.SearchUserEntity;
import com.valvivio.video.bean.search.SearchVideoEntity;

import java.util.List;

/** What a search found: users, lives and videos. */
public class SearchInfoEntity {
    private List<SearchUserEntity> users;
    /**
     * Lives and videos share the SearchVideoEntity element type; only the list an item sits in
     * tells them apart.
     */
    private List<SearchVideoEntity> lives;
    private List<SearchVideoEntity> videos;

    public List<SearchUserEntity> getUsers() {
        return users;
    }

    public List<SearchVideoEntity> getLives() {
        return lives;
    }

    public List<SearchVideoEntity> getVideos() {
        return videos;
    }
}
