/*
 * Pauses Glide image requests while the list is dragged or settling and resumes them when it goes
 * idle, and tracks whether the list is at its top, reporting changes through ScrollCallback. The
 * inner ScrollListener does both jobs. It is attached on the owner's ON_CREATE and removed on
 * ON_DESTROY, so the view must be registered as a lifecycle observer for anything to happen. atTop
 * and scrollDistance carry state from one scroll event to the next.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

open class GlideRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs), LifecycleObserver {
    private var listener: ScrollCallback? = null
    private val scrollListener = ScrollListener()
    /**
     * Starts true, so the first callback to expect is onLeaveTop; scrollDistance counts only
     * movement away from the current state.
     */
    private var atTop = true
    private var scrollDistance = 0

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onFatherCreate() {
        addOnScrollListener(scrollListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onFatherDestroy() {
        removeOnScrollListener(scrollListener)
    }

    inner class ScrollListener() : RecyclerView.OnScrollListener() {
        /**
         * Cached on the first onScrolled. It stays null when the layout manager is not a
         * LinearLayoutManager, which makes position -1 below, so only the distance rule applies.
         */
        private var linearLayoutManager: LinearLayoutManager? = null
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            try {
                when (newState) {
                    SCROLL_STATE_IDLE -> Glide.with(context.applicationContext).resumeRequests()
                    SCROLL_STATE_SETTLING, SCROLL_STATE_DRAGGING -> Glide.with(context.applicationContext).pauseRequests()
                    else -> Glide.with(context.applicationContext).pauseRequests()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (linearLayoutManager == null) {
                linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager
            }
            val position = linearLayoutManager?.findFirstVisibleItemPosition() ?: -1
            if (position == 0) {
                if (!atTop) {
                    atTop = true
                    listener?.onReachTop()
                }
            } else {
                // the top state only flips after more than 25px of scrolling in one direction
                if (scrollDistance > 25 && atTop) {
                    atTop = false
                    listener?.onLeaveTop()
                    scrollDistance = 0
                }
                if (scrollDistance < -25 && !atTop) {
                    atTop = true
                    listener?.onReachTop()
                    scrollDistance = 0
                }
            }
            // The distance is checked before this event's dy is added. Scrolling down from the top
            // with dy = 10 per event gives 10, 20 and then 30, so onLeaveTop fires on the fourth
            // event.
            if (atTop && dy > 0 || !atTop && dy < 0) {
                scrollDistance += dy
            }
        }
    }

    interface ScrollCallback {
        fun onReachTop()

        /**
         * 已经离开最顶部，不是来回滚动了，是真的离开了
         */
        fun onLeaveTop()
    }
}
