// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, object storage): uploads go to the app's own API server.
package com.alibaba.sdk.android.oss;

/** Client settings: timeouts and how often a failed upload is retried. */
public class ClientConfiguration {

    private int maxErrorRetry = 2;
    private int connectionTimeout = 15 * 1000;
    private int socketTimeout = 60 * 1000;

    public static ClientConfiguration getDefaultConf() {
        return new ClientConfiguration();
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }

    /** How many times a transport failure is retried before onFailure. */
    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = Math.max(0, maxErrorRetry);
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }
}
