package com.valvivio.video.bean.phone;

/**
 * Reply of a verified SMS code: whether its phone number already has an account (1) or not (0).
 */
public class VerifyCodeEntity {
    private int registered;

    public int getRegistered() {
        return registered;
    }
}
