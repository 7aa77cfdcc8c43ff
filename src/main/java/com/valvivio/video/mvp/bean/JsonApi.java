package com.valvivio.video.mvp.bean;

/** A reply of the API server: retval is "ok" or an error code, retinfo the payload. */
public class JsonApi<T> {
    private String retval;
    private String reterr;
    private T retinfo;

    public boolean isOk() {
        return "ok".equals(retval);
    }

    public String getReterr() {
        return reterr;
    }

    public T getRetinfo() {
        return retinfo;
    }
}
