package com.valvivio.video.bean.solo2;

/**
 * The server's answer when an anchor starts waiting for calls: the call line's id and the
 * heartbeat interval in seconds.
 */
public class AnchorCallEntity2 {
    private int mlId;
    private int heartBtInt;

    public int getMlId() {
        return mlId;
    }

    public int getHeartBtInt() {
        return heartBtInt;
    }
}
