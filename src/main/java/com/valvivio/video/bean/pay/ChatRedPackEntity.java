package com.valvivio.video.bean.pay;

import java.io.Serializable;

/**
 * A red packet picked for a private chat: its code, name and value in coins.
 */
public class ChatRedPackEntity implements Serializable {
    private String code;
    private String name;
    private int value;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
