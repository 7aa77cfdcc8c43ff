package com.valvivio.video.adapter_new;

/**
 * A carousel page: its picture, title, the target it opens (url) by type, and whether that page
 * may be shared.
 */
public class HeaderBean {
    private String url;
    private String thumb;
    private String title;
    private int type;
    private boolean share;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }
}
