package com.valvivio.video.bean.solo;

/**
 * Where an upload goes: endpoint, bucket, directory and file name, and the server callback URL.
 */
public class OssConfigBean {
    private String ossEndPoint;
    private String bucketName;
    private String uploadDir;
    private String fileName;
    private String callbackUrl;

    public String getOssEndPoint() {
        return ossEndPoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getUploadDir() {
        return uploadDir;
    }

    public String getFileName() {
        return fileName;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }
}
