/*
 * Generic single-method callback: the caller receives one value of type T through accept.
 */
package com.valvivio.video.callback;

/**
 * 回调结果类
 */
public interface ValueCallback<T> {

    void accept(T result);
}
