package com.valvivio.video.bean.user;

import java.util.List;

/**
 * One page of a contributor rank, with the current user's own place (index 0 when not ranked).
 */
public class RiceRollContributorEntityArray {
    private List<RankUserEntity> users;
    private int count;
    private int index;
    private String index_desc;
    private long index_riceroll;

    public List<RankUserEntity> getUsers() {
        return users;
    }

    public void setUsers(List<RankUserEntity> users) {
        this.users = users;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public String getIndex_desc() {
        return index_desc;
    }

    public long getIndex_riceroll() {
        return index_riceroll;
    }
}
