package com.valvivio.video.bean.serverparam;

/** A seat of the grab bench: its number and, when taken, who sits on it. */
public class GrabBenchList {
    public boolean hasUser;
    public int no;
    public String name;
    public String nickname;
    public String logoUrl;
}
