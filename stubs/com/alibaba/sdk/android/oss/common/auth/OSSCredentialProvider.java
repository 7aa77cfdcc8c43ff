// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, object storage): uploads go to the app's own API server.
package com.alibaba.sdk.android.oss.common.auth;

/** Gives the credentials an upload is signed with. */
public interface OSSCredentialProvider {

    OSSFederationToken getValidFederationToken() throws Exception;
}
