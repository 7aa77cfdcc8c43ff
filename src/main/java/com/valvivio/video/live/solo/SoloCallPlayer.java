/*
 * Plays the phone's default ringtone for an incoming call and stops it on request, holding at most
 * one ringtone at a time.
 */
package com.valvivio.video.live.solo;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * Rings for an incoming one-to-one call with the phone's ringtone, until stopped.
 */
public class SoloCallPlayer {

    private Ringtone ringtone;

    public void play(Context context) {
        // Stopping first means a repeated play never leaves an earlier ringtone sounding. A null
        // context then ends with nothing playing.
        stop();
        if (context == null) {
            return;
        }
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public boolean isPlaying() {
        return ringtone != null && ringtone.isPlaying();
    }

    public void stop() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }
}
