package com.valvivio.video.mvp.bean;

import java.util.List;

/** The payload of opening a treasure chest tool: what it gave. */
public class Retinfo {
    private List<TreasureChestBean> reward;

    public List<TreasureChestBean> getReward() {
        return reward;
    }
}
