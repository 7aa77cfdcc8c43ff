package com.valvivio.video.bean;

import java.util.List;

/**
 * Reply listing the gifts a user received.
 */
public class UserGiftRecordeArray {
    private String retval;
    private List<UserGiftRecordEntity> retinfo;

    public String getRetval() {
        return retval;
    }

    public List<UserGiftRecordEntity> getRetinfo() {
        return retinfo;
    }
}
