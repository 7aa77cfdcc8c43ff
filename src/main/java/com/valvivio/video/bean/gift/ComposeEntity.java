/*
 * Mutable result of one compose attempt, filled through setters. The sucess flag tells a reader
 * whether to use the compose name and image or the failReason.
 */
package com.valvivio.video.bean.gift;

/** The outcome of composing fragment tools: what was made, from which tool, or why it failed. */
public class ComposeEntity {
    private String composeImg;
    private String composeName;
    /**
     * toolImg has a setter but no getter, so nothing outside this class can read it back.
     */
    private String toolImg;
    /**
     * sucess defaults to false, so an entity whose flag was never set counts as a failure.
     */
    private boolean sucess;
    private String failReason;

    public String getComposeImg() {
        return composeImg;
    }

    public void setComposeImg(String composeImg) {
        this.composeImg = composeImg;
    }

    public String getComposeName() {
        return composeName;
    }

    public void setComposeName(String composeName) {
        this.composeName = composeName;
    }

    public void setToolImg(String toolImg) {
        this.toolImg = toolImg;
    }

    public boolean isSucess() {
        return sucess;
    }

    public void setSucess(boolean sucess) {
        this.sucess = sucess;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }
}
