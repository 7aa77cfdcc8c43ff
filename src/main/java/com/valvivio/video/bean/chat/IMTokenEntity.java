package com.valvivio.video.bean.chat;

/**
 * Token for the IM (private letter) socket: the token, the socket path, its expiry in seconds since
 * the epoch and the user's personal channel.
 */
public class IMTokenEntity {
    private String token;
    private String path;
    private int expire_time;
    private String channel;

    public String getToken() {
        return token;
    }

    public String getPath() {
        return path;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public String getChannel() {
        return channel;
    }
}
