package com.valvivio.video.bean.video2;

/**
 * The steps before a user may go live; each is 0 not started, 1 waiting, 2 done, 3 refused.
 */
public class LiveAuth {
    public int bindPhone;
    public int certification;
    public int imageVideo;
}
