package com.valvivio.video.home.view.solo;

/**
 * The screen that waits for one-to-one calls: told when waiting starts and stops, while a request
 * is under way, and when the camera and microphone are granted.
 */
public interface SoloCallView {
    void showLoading(boolean show);

    void onSoloCallStarted();

    void onSoloCallStopped();

    void onPermissionsGranted();
}
