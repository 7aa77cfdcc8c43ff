package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * How a live room is opened: whose room it is, whether it is live and whether it is the user's own.
 */
public class LiveRoomConfig implements Serializable {
    private String name;
    private boolean liveRoom;
    private boolean live;
    private boolean selfRoom;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(boolean liveRoom) {
        this.liveRoom = liveRoom;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isSelfRoom() {
        return selfRoom;
    }

    public void setSelfRoom(boolean selfRoom) {
        this.selfRoom = selfRoom;
    }
}
