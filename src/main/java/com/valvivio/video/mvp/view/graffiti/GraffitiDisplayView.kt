/*
 * Plays back graffiti gifts: each chat gift entity is queued, taken one at a time by a background
 * runner, and parsed into the sender's canvas size and a path of points. The path is replayed by
 * drawing a downloaded image at each point on a timer. The ready flag allows only one gift at a
 * time: the runner clears it before taking a gift, and only the end callback or a parse failure
 * sets it again. positions is shared between the timer thread and onDraw under its own lock.
 * startLoop must be called before any gift is consumed, and detaching from the window stops the
 * runner.
 */
package com.valvivio.video.mvp.view.graffiti

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valvivio.video.bean.GiftAllBean
import com.valvivio.video.bean.socket.ChatGiftEntity
import com.valvivio.video.utils.thread.BackgroundExecutor

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * 涂鸦礼物真实显示内容的View，主要实现显示的动态计算，下载等
 */
class GraffitiDisplayView @JvmOverloads
constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attr, defStyleAttr) {
    private var bitmap: Bitmap? = null
    // displayWidth and displayHeight hold the sender's canvas size from the gift string; zero
    // means no gift has been parsed yet, and onMeasure then measures normally.
    @Volatile var displayWidth: Int = 0
    @Volatile var displayHeight: Int = 0
    @Volatile var bitmapHeight: Int = 0
    private val positions = ArrayList<GraffitiPosition>()
    @Volatile private var ready = true
    private val giftQueue = LinkedBlockingQueue<ChatGiftEntity>()
    @Volatile private var running = true
    private val runners = CopyOnWriteArraySet<Thread>()
    @Volatile var openGift = true
    var orientation = Configuration.ORIENTATION_PORTRAIT
    var list: List<GiftAllBean.GiftsBean>? = null

    //放入礼物队列中
    fun enqueue(chatGiftEntity: ChatGiftEntity) {
        giftQueue.add(chatGiftEntity)
    }

    fun startLoop() {
        BackgroundExecutor.getInstance().execute(GiftQueueRunner(this))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (displayWidth != 0 && displayHeight != 0) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Scales the sender's canvas to this view's width and adds the image height. For
                // example, width 1080, canvas 580x350 and bitmapHeight 60 give 1080/580*350+60 =
                // 711.7, so the height is 711.
                val heightSize = (width / displayWidth.toFloat() * displayHeight + bitmapHeight).toInt()
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY))
            } else {
                // In landscape the measured height is the base instead. For example, height 1080
                // with a 580x350 canvas gives a width of 651.
                val widthSize = (height / displayWidth.toFloat() * displayHeight).toInt()
                super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), heightMeasureSpec)
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * 根据礼物url和一些交互的数据显示礼物
     */
    fun showGift(width: Int, url: String, canvasWidth: Int, path: List<String>, interval: Long, doEnd: (() -> Unit)?) {
        Glide.with(context).asBitmap().load(url).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                bitmap = resource
                bitmapHeight = bitmap?.height ?: 0
                post {
                    // The view becomes visible only in portrait with openGift on; otherwise the
                    // points still build up while it stays invisible.
                    visibility = if (openGift && orientation == Configuration.ORIENTATION_PORTRAIT) View.VISIBLE else View.INVISIBLE
                    this@GraffitiDisplayView.requestLayout()
                }

                // Maps sender coordinates onto this view. For example, a 1080-wide view and a
                // 580-wide canvas give ratio 1.862, so "240-30" becomes (446, 55).
                val ratio = this@GraffitiDisplayView.width.toFloat() / width

                val totalSize = path.size
                // Emits totalSize+1 ticks, the first at once and the rest every interval ms. The
                // extra last tick is ignored in add, so completion comes one interval after the
                // last point, which stays on screen for that time. Three points give ticks 0 to 3.
                Observable.intervalRange(0, totalSize.toLong() + 1, 0, interval, TimeUnit.MILLISECONDS)
                        .subscribe(object : Observer<Any> {
                            override fun onComplete() {
                                // The points are cleared before doEnd runs, so the next gift
                                // starts from an empty path.
                                synchronized(positions) { positions.clear() }
                                doEnd?.invoke()
                            }

                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onNext(index: Any) {
                                add(index as Long)
                            }

                            private fun add(index: Long) {
                                if (index == totalSize.toLong()) {
                                    return
                                }
                                // Each path entry is "x-y"; the halves are parsed as ints before
                                // scaling.
                                val xy = path[index.toInt()].split("-")
                                val x = (xy[0].toInt() * ratio).toInt()
                                val y = (xy[1].toInt() * ratio).toInt()
                                synchronized(positions) { positions.add(GraffitiPosition(x, y)) }
                                postInvalidate()
                            }

                            override fun onError(e: Throwable) {

                            }
                        })
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        try {
            synchronized(positions) {
                // Each point draws the whole image centred on it. The lock stops the timer thread
                // from adding points during the loop.
                for (i in 0 until positions.size) {
                    val position = positions[i]
                    val left = position.x - (bitmap?.width?.div(2) ?: 0)
                    val top = position.y - (bitmap?.height?.div(2) ?: 0)
                    canvas.drawBitmap(bitmap, left.toFloat(), top.toFloat(), null)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops further gifts and wakes any runner waiting for one.
        synchronized(positions) { positions.clear() }
        giftQueue.clear()
        if (bitmap?.isRecycled ?: false)
            bitmap?.recycle()
        bitmap = null
        // Ends the runner's while loop; the interrupt breaks a runner blocked in take().
        running = false
        runners.forEach { it.interrupt() }
    }

    // Registers its thread in runners so that onDetachedFromWindow can interrupt it.
    private class GiftQueueRunner(val view: GraffitiDisplayView) : Runnable {
        override fun run() {
            view.runners.add(Thread.currentThread())
            while (view.running) {
                // The loop keeps checking while ready is false; it proceeds only after the
                // previous gift's end callback or a failure resets the flag.
                if (view.ready) {
                    view.ready = false
                    val chatGiftEntity = try {
                        view.giftQueue.take()
                    } catch (e: InterruptedException) {
                        break
                    }
                    try {
                        //格式为： "gm": "580-350:240-30,240-30,300-20"
                        val info = chatGiftEntity.gm.split(":".toRegex()).toTypedArray()
                        val length = info[0].split("-".toRegex()).toTypedArray()
                        val width = length[0].toInt()
                        view.displayWidth = width
                        view.displayHeight = length[1].toInt()
                        val path = info[1].split(",".toRegex()).toTypedArray()
                        var url = ""
                        // url is the pic of the last entry whose id matches gdid.
                        view.list?.forEach {
                            if (chatGiftEntity.gdid - it.id == 0) {
                                url = it.pic
                            }
                        }
                        // gintvl sets the ms between points; gcple sets the delay before the view
                        // is hidden, the image dropped and the next gift allowed.
                        view.showGift(width, url, 1920, path.toList(), chatGiftEntity.gintvl) {
                            view.postDelayed({
                                view.visibility = View.INVISIBLE
                                if (view.bitmap?.isRecycled ?: false)
                                    view.bitmap?.recycle()
                                view.bitmap = null
                                view.ready = true
                            }, chatGiftEntity.gcple.toLong())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Without this reset, a malformed gm string would leave ready false and
                        // stall the queue.
                        view.ready = true
                    }
                }
            }
            view.runners.remove(Thread.currentThread())
        }
    }
}
