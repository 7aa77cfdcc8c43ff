package com.valvivio.video.bean.solo2;

import java.io.Serializable;

/**
 * A one-to-one call room: its name and status (1 open).
 */
public class SoloEntity implements Serializable {
    private String name;
    private int status;

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
