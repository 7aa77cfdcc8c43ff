/*
 * Same envelope shape as the other replies: retval and reterr strings, with retinfo carrying the
 * sent letter's server id.
 */
package com.valvivio.video.chat_new.object.entity;

import com.valvivio.video.chat_new.object.SendMsgResult;

/**
 * Full reply to a sent private letter.
 */
public class SendMsgResultEntity {
    private String retval;
    private String reterr;
    private SendMsgResult retinfo;

    public String getRetval() {
        return retval;
    }

    public String getReterr() {
        return reterr;
    }

    public SendMsgResult getRetinfo() {
        return retinfo;
    }
}
