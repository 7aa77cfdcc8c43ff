package com.valvivio.video.bean.zeus;

/**
 * Where a service host is reached: an address (ip) or another host name (domain).
 */
public class ZeusHttpConfig {
    private String ip;
    private String domain;

    public String getIp() {
        return ip;
    }

    public String getDomain() {
        return domain;
    }
}
