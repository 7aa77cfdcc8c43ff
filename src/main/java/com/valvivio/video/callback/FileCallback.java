package com.valvivio.video.callback;

/**
 * Receives the result of a file download or preparation (ShareUtils.downloadImage /
 * downloadThumb): the file, or null when there is none.
 */
public interface FileCallback<T> {

    void onResult(T result);
}
