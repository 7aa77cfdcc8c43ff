package com.valvivio.video.chat_new.object.entity;

import com.valvivio.video.oss.OssUploadResult;
import java.io.Serializable;

/**
 * A picture or video sent in a private chat: url is where it was uploaded, filePath the local file
 * it came from (kept only on the sender's side).
 */
public class ChatMediaEntity implements Serializable {
    private String url;
    private String filePath;

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public ChatMediaEntity() {
    }

    public ChatMediaEntity(OssUploadResult result) {
        this.url = result.getUrl();
    }
}
