package com.valvivio.video.bean;

/**
 * A backpack record: number of a tool that came in or went out, how (type), when, and the other
 * user's nickname where one gave or got it.
 */
public class PackageRecordEntity {
    private int type;
    private String tool_name;
    private String number;
    private String nickname;
    private String create_time;

    public int getType() {
        return type;
    }

    public String getTool_name() {
        return tool_name;
    }

    public String getNumber() {
        return number;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreate_time() {
        return create_time;
    }
}
