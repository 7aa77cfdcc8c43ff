package com.valvivio.video.bean;

/** A video (type 1) or picture (type 2) found on the phone's storage, with a video's duration text. */
public class SDCardMedia {
    public String mediaPath;
    public int mediaType;
    public String videoDuration;
}
