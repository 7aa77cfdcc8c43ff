package com.valvivio.video.callback;

/**
 * Told a number that the user chose.
 */
public interface NumberCallback {
    void onNumber(int digit);
}
