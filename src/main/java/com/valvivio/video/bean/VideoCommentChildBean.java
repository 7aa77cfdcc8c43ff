package com.valvivio.video.bean;

/** A reply to a short video's comment. */
public class VideoCommentChildBean extends VideoCommentParentBean {
}
