/*
 * One page of a paged result, with its items in list plus start, count and next values. It has no
 * setters, so its fields can only be filled reflectively.
 */
package com.valvivio.video.bean;

import java.util.List;

public class PageBean<T> {
    private int start;
    private int count;
    private int next;
    private List<T> list;

    public int getStart() {
        return start;
    }

    public int getCount() {
        return count;
    }

    public int getNext() {
        return next;
    }

    public List<T> getList() {
        return list;
    }
}
