package com.valvivio.video.mvp.bean;

/** A whole server answer: "ok" or an error code, the error's message and the payload. */
public class JsonApi<T> {
    private String retval;
    private String reterr;
    private T retinfo;

    public String getRetval() {
        return retval;
    }

    public String getReterr() {
        return reterr;
    }

    public T getRetinfo() {
        return retinfo;
    }
}
