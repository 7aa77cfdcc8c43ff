package com.valvivio.video.oss;

import java.io.Serializable;

/**
 * What the server answers once an upload is stored (PutObjectResult.getServerCallbackReturnBody(),
 * JSON): the stored object's file name and url, its mime type and size in bytes.
 */
public class OssUploadResult implements Serializable {

    private String filename;
    private String url;
    private String mimeType;
    private long size;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
