/*
 * Single-method callback used to pass one int count back to a caller.
 */
package com.valvivio.video.callback;

public interface IntCallback {
    void accept(int count);
}
