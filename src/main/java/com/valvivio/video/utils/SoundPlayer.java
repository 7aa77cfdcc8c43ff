package com.valvivio.video.utils;

import android.media.MediaPlayer;

/**
 * Plays one gift sound at a time, from a local file or a URL; a new sound stops the one before.
 */
public class SoundPlayer {

    private static SoundPlayer instance;

    private MediaPlayer player;

    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public void playFile(String path) {
        play(path);
    }

    /**
     * Prepares on the calling thread, so a URL is best played off the main thread.
     */
    public synchronized void play(String source) {
        stop();
        MediaPlayer next = new MediaPlayer();
        try {
            next.setDataSource(source);
            next.setOnCompletionListener(MediaPlayer::release);
            next.prepare();
            next.start();
            player = next;
        } catch (Exception e) {
            LogUtils.error("SoundPlayer", "cannot play " + source, e);
            next.release();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // it had ended and released itself
            }
            player.release();
            player = null;
        }
    }

    public void release() {
        stop();
    }
}
