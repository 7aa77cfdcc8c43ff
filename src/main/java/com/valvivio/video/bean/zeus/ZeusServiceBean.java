package com.valvivio.video.bean.zeus;

/**
 * A service of the app's servers: the host that serves it (domain or ip) and its path there.
 */
public class ZeusServiceBean {
    private String domain;
    private String ip;
    private String path;

    public static ZeusServiceBean getDefault(String domain, String ip, String path) {
        ZeusServiceBean bean = new ZeusServiceBean();
        bean.domain = domain;
        bean.ip = ip;
        bean.path = path;
        return bean;
    }
}
