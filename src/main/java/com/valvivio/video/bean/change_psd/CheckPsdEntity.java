package com.valvivio.video.bean.change_psd;

/** Whether the account has a password of its own (init), as the server checks it. */
public class CheckPsdEntity {
    private boolean init;

    public boolean getInit() {
        return init;
    }
}
