// Stand-in for the KSY media player's video view (com.ksyun.media.player.KSYTextureView; the
// player is native and does not run here): a plain view that decodes nothing and keeps the
// player's state (playing, released, volume), so that what its owner asks of it can be seen.
package com.ksyun.media.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class KSYTextureView extends FrameLayout implements IMediaPlayer {
    private boolean playing;
    private boolean released;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private boolean looping;
    private int videoScalingMode;
    private int rotateDegree;
    private long position;
    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to idle: stopped, at the start. */
    public void reset() {
        playing = false;
        released = false;
        position = 0;
    }

    /** Plays unless released. */
    public void start() {
        if (!released) {
            playing = true;
        }
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        position = 0;
    }

    public void release() {
        playing = false;
        released = true;
    }

    public void seekTo(int msec, boolean accurate) {
        position = msec;
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoScalingMode(int mode) {
        videoScalingMode = mode;
    }

    public void setRotateDegree(int degree) {
        rotateDegree = degree;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isReleased() {
        return released;
    }

    public float getLeftVolume() {
        return leftVolume;
    }

    public float getRightVolume() {
        return rightVolume;
    }
}
