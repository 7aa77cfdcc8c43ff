/*
 * A page of notices with its total count and next, the cursor for the following request; the list
 * stays null if it is never set.
 */
package com.valvivio.video.bean.video;

import com.valvivio.video.bean.LiveNoticeEntity;
import java.util.List;

/**
 * One page of live notices.
 */
public class LiveInfoEntityArray {
    private List<LiveNoticeEntity> list;
    private int count;
    private int next;

    public List<LiveNoticeEntity> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }

    public int getNext() {
        return next;
    }
}
