// Stand-in for the emoticon keyboard library's CommentPreparesBean: a ready-made comment that the
// keyboard offers to send in one tap.
package com.keyboard.bean;

public class CommentPreparesBean {
    private String comment;

    public String getComment() {
        return comment;
    }
}
