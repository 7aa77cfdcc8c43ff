/*
 * Single-method callback that passes one String value back to the code that supplied it.
 */
package com.valvivio.video.callback;

public interface StringCallback {

    void accept(String url);
}
