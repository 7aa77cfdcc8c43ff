package com.valvivio.video.bean.gift;

/** What a fragment tool (type 7) composes into: its name and picture. */
public class BinaryValueEntity {
    private String img;
    private String name;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
