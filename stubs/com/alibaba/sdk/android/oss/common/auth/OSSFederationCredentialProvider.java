// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, object storage): uploads go to the app's own API server.
package com.alibaba.sdk.android.oss.common.auth;

/**
 * Credentials from a token service (STS): getFederationToken fetches a temporary token, which is
 * kept until shortly before it expires.
 */
public abstract class OSSFederationCredentialProvider implements OSSCredentialProvider {

    private OSSFederationToken cachedToken;

    /** Fetches a new token; null when none can be had. Called on the upload thread. */
    public abstract OSSFederationToken getFederationToken();

    @Override
    public synchronized OSSFederationToken getValidFederationToken() throws Exception {
        long nowSeconds = System.currentTimeMillis() / 1000L;
        if (cachedToken == null || cachedToken.getExpiration() - nowSeconds < 5 * 60) {
            cachedToken = getFederationToken();
        }
        return cachedToken;
    }
}
