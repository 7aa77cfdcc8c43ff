package com.valvivio.video.live.controller;

import android.app.Activity;
import android.media.AudioManager;

/**
 * The sound of a player screen's stream: while started, the volume keys of the activity control
 * the music stream; a stream type changed meanwhile is restored on release by the screen.
 */
public class LiveController {

    private Activity activity;
    private final String streamId;
    private boolean started;
    private boolean streamChanged;

    private LiveController(Activity activity, String streamId) {
        this.activity = activity;
        this.streamId = streamId;
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        started = true;
    }

    public static LiveController getInstance(Activity activity, String streamId) {
        return new LiveController(activity, streamId);
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isStreamChanged() {
        return streamChanged;
    }

    public void setStreamChanged(boolean streamChanged) {
        this.streamChanged = streamChanged;
    }

    public void restoreStream(int streamType) {
        activity.setVolumeControlStream(streamType);
    }

    public void release() {
        started = false;
        activity = null;
    }
}
