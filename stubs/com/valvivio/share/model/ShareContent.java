// Stand-in for the share SDK's content model (com.valvivio.share.model.ShareContent): what one
// share to a third-party platform carries.
package com.valvivio.share.model;

public class ShareContent {
    private final String title;
    private final String content;
    private final String url;
    private final String imagePath;

    /**
     * @param imagePath local file of the thumbnail image
     */
    public ShareContent(String title, String content, String url, String imagePath) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImagePath() {
        return imagePath;
    }
}
