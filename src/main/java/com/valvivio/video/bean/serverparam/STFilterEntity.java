package com.valvivio.video.bean.serverparam;

/**
 * A beauty filter model to download: md5 names the local file.
 */
public class STFilterEntity {
    private String md5;
    private String resource_url;

    public String getMd5() {
        return md5;
    }

    public String getResource_url() {
        return resource_url;
    }
}
