package com.valvivio.video.bean;

/** The answer to taking a task's reward: whether it was given. */
public class AnchorAwardEntity {
    private boolean data;

    public boolean getData() {
        return data;
    }
}
