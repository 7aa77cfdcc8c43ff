package com.valvivio.video.bean.phone;

/**
 * Reply of the SMS code request: the id of the code sent (0 when none was sent), needed to verify
 * it, and whether the phone number already has an account (1) or not (0).
 */
public class SendCodeEntity {
    private int sms_id;
    private int registered;

    public int getSms_id() {
        return sms_id;
    }

    public int getRegistered() {
        return registered;
    }
}
