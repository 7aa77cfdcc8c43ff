package com.valvivio.video.chat_new.base;

/**
 * A page of a list reply: how many items it held and the index of the next page.
 */
public class BaseArrayEntity {
    private int count;
    private int next;

    public int getCount() {
        return count;
    }

    public int getNext() {
        return next;
    }
}
