package com.valvivio.video.view.wheelview;

/**
 * Told when a WheelView starts and stops being turned.
 */
public interface WheelScrollListener {
    void onScrollStarted(WheelView wheel);

    void onScrollFinished(WheelView wheel);
}
