/*
 * Shows an avatar with two halo images that pulse in a staggered loop while connecting. startHalo
 * sets haloRunning and starts the first halo. Only the first animation has this view as its
 * listener: its start schedules the second halo 500 ms later, and its end restarts the first halo
 * 2000 ms later. stopHalo clears the flag and both animations, and each delayed post checks the
 * flag before starting anything.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.brivatix.ui.R
import kotlinx.android.synthetic.main.view_private_chat_connecting.view.*

class PrivateChatConnectingView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs),
    Animation.AnimationListener {

    // Two separate instances from one resource, so each halo keeps its own timing.
    private var halo1Animation: Animation? = AnimationUtils.loadAnimation(context, R.anim.connecting_anim)
    private var halo2Animation: Animation? = AnimationUtils.loadAnimation(context, R.anim.connecting_anim)
    private var haloRunning = false

    init {
        halo1Animation?.setAnimationListener(this)
        LayoutInflater.from(context).inflate(R.layout.view_private_chat_connecting, this, true)
    }

    fun setAvatar(avatar: String?) {
        // Loads the avatar as a bitmap sized to 200 by 200 pixels.
        Glide.with(this).asBitmap().load(avatar).override(200).into(civ_avatar)
    }

    fun startHalo() {
        haloRunning = true
        iv_halo1.startAnimation(halo1Animation)
    }

    fun stopHalo() {
        haloRunning = false
        iv_halo1.clearAnimation()
        iv_halo2.clearAnimation()
    }

    override fun onAnimationRepeat(animation: Animation?) {
        return
    }

    override fun onAnimationEnd(animation: Animation?) {
        if (!haloRunning) return
        this@PrivateChatConnectingView.postDelayed({
            if (haloRunning) iv_halo1.startAnimation(halo1Animation)
        }, 2000)
    }

    override fun onAnimationStart(animation: Animation?) {
        if (animation == halo1Animation) {
            this@PrivateChatConnectingView.postDelayed({
                if (haloRunning) iv_halo2.startAnimation(halo2Animation)
            }, 500)
        }
    }
}
