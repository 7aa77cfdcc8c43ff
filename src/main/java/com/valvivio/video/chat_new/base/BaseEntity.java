package com.valvivio.video.chat_new.base;

/**
 * A reply that carries nothing but its outcome: the retval ("ok" or an error code) and the error
 * message.
 */
public class BaseEntity {
    private String retval;
    private String reterr;

    public String getRetval() {
        return retval;
    }

    public String getReterr() {
        return reterr;
    }
}
