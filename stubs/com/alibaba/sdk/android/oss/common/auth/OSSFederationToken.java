// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, object storage): uploads go to the app's own API server.
package com.alibaba.sdk.android.oss.common.auth;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** A temporary credential: access key id and secret, security token, and when it expires. */
public class OSSFederationToken {

    private final String tempAk;
    private final String tempSk;
    private final String securityToken;
    /** Expiry, in seconds since the epoch. */
    private final long expiration;

    /**
     * @param expiration the expiry as an ISO 8601 UTC time ("2024-01-01T00:00:00Z") or as seconds
     *                   since the epoch
     */
    public OSSFederationToken(String tempAk, String tempSk, String securityToken, String expiration) {
        this.tempAk = tempAk;
        this.tempSk = tempSk;
        this.securityToken = securityToken;
        this.expiration = parseExpiration(expiration);
    }

    public OSSFederationToken(String tempAk, String tempSk, String securityToken, long expiration) {
        this.tempAk = tempAk;
        this.tempSk = tempSk;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    public String getTempAK() {
        return tempAk;
    }

    public String getTempSK() {
        return tempSk;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public long getExpiration() {
        return expiration;
    }

    private static long parseExpiration(String expiration) {
        if (expiration == null || expiration.isEmpty()) {
            return 0;
        }
        if (expiration.matches("\\d+")) {
            return Long.parseLong(expiration);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(expiration).getTime() / 1000L;
        } catch (ParseException e) {
            return 0;
        }
    }
}
