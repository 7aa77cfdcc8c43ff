package com.valvivio.video.callback;

/**
 * The anchor's answer to an incoming one-to-one call.
 */
public interface CallActionListener {
    void onAccept();

    void onDecline();

    void onDeclineAndStop();

    void onCancel();
}
