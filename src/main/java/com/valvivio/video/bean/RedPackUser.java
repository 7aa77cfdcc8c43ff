package com.valvivio.video.bean;

/** A viewer who got a share of a room's red pack: what he got, when, and whether it was the most. */
public class RedPackUser {
    public String nickname;
    public String logourl;
    public boolean liveStealth;
    public boolean best;
    public long value;
    public String time;
}
