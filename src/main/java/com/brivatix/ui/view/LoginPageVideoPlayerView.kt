/*
 * Wraps a KSY texture video view for looping playback. At construction the player is reset and
 * wired to this view as its prepared, info and completion listener. When prepared, it hides the
 * cover image and starts. Playback follows the owner's lifecycle (resume, pause, destroy), this
 * view's visibility and a SeekBar it listens to. The player is stopped and released when the view
 * is detached from the window. The mute choice is kept in a field so it can be applied once the
 * stream is ready.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.brivatix.ui.R
import com.ksyun.media.player.IMediaPlayer
import kotlinx.android.synthetic.main.view_video_player.*

class LoginPageVideoPlayerView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs),
    SeekBar.OnSeekBarChangeListener, LifecycleObserver, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener,
    IMediaPlayer.OnPreparedListener {

    private var muted: Boolean = false

    // Inflation must come first, since initPlayer uses the texture view from the inflated layout.
    init {
        LayoutInflater.from(context).inflate(R.layout.view_video_player, this, true)
        initPlayer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onFatherResume() {
        ksy_textureview?.start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onFatherPause() {
        ksy_textureview?.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onFatherDestroy() {
        ksy_textureview?.release()
    }

    private fun initPlayer() {
        ksy_textureview.reset()
        ksy_textureview.setVideoScalingMode(2)
        ksy_textureview?.setOnPreparedListener(this@LoginPageVideoPlayerView)
        ksy_textureview.setOnInfoListener(this@LoginPageVideoPlayerView)
        ksy_textureview.setOnCompletionListener(this@LoginPageVideoPlayerView)
        ksy_textureview.setLooping(true)
    }

    fun setRotateDegree(degree: Int) {
        ksy_textureview.setRotateDegree(degree)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        when (visibility) {
            View.VISIBLE -> play()
            GONE, INVISIBLE -> pause2()
        }
        super.onVisibilityChanged(changedView, visibility)
    }

    fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener) {
        ksy_textureview.setOnErrorListener(listener)
    }

    // Sets volume to 0 or 1 on both channels. The flag is stored so onPrepared can apply it again.
    fun setMuted(muted: Boolean) {
        this.muted = muted
        if (muted) {
            ksy_textureview.setVolume(0f, 0f)
        } else {
            ksy_textureview.setVolume(1f, 1f)
        }
    }

    fun play() {
        ksy_textureview.start()
    }

    fun pause2() {
        ksy_textureview.pause()
    }

    private fun stopPlayback() {
        ksy_textureview.stop()
    }

    override fun onDetachedFromWindow() {
        release2()
        super.onDetachedFromWindow()
    }

    // Only user drags seek, so programmatic progress updates do not move playback.
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            ksy_textureview.seekTo(progress, true)
        }
    }

    // Playback is paused for the whole drag and resumed when the finger lifts.
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        pause2()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        play()
    }

    // Stops before releasing. Both this path and onFatherDestroy release the player.
    fun release2() {
        stopPlayback()
        ksy_textureview.release()
    }

    // Reapplies the stored mute setting once the stream is ready.
    override fun onPrepared(player: IMediaPlayer?) {
        iv_cover.visibility = GONE
        ksy_textureview.start()
        setMuted(muted)
    }

    override fun onInfo(player: IMediaPlayer?, what: Int, extra: Int): Boolean {
        return false
    }

    override fun onCompletion(player: IMediaPlayer?) {
    }

    companion object {
        private val tag = LoginPageVideoPlayerView::class.java.simpleName
    }
}
