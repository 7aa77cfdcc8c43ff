/*
 * Lets the user draw a graffiti gift by dragging: each move event far enough from the last
 * accepted point adds a point, up to maxCount, and every point is drawn as the brush image loaded
 * by setPicId. Each change to the point list is reported through onPointsChanged with the live
 * list. clear empties the list and sets a flag so the next draw wipes the canvas.
 */
package com.valvivio.video.mvp.view.graffiti

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 涂鸦礼物手动绘制，进行操作的View
 */
class GraffitiDrawView @JvmOverloads
constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attr, defStyleAttr) {
    var onPointsChanged : ((points: ArrayList<GraffitiPosition>) -> Unit)? = null
    private var brushBitmap : Bitmap? = null
    // These start at 0, so the first point must be at least granularity away from the top-left
    // corner.
    private var lastX = 0;
    private var lastY = 0;
    private var clearPending = false
    private val points = ArrayList<GraffitiPosition>()
    var maxCount = 100
    var granularity = 50
    val paint = Paint()
    private var picId: String? = ""
    var drawWidth = 0
    var drawHeight = 0

    /**
     * 重置所有点
     */
    fun clear() {
        clearPending = true
        points.clear()
        lastX = 0
        lastY = 0
        invalidate()
        onPointsChanged?.invoke(points)
    }


    /**
     * 设置画笔花
     */
    fun setPicId(pic: String) {
        this.picId = pic
        Glide.with(context).asBitmap().load(pic).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                brushBitmap = resource
            }
        })
    }

    override fun onDraw(canvas: Canvas) {

        // This pass paints the whole layer with CLEAR instead of drawing points, then resets the
        // flag.
        if (clearPending) {
            paint.color = Color.TRANSPARENT
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

            val flag = canvas.saveLayer(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
            canvas.drawRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), paint)
            canvas.restoreToCount(flag)
            clearPending = false
        } else {
            // At the cap, the toast repeats on every redraw.
            if (points.size>=maxCount) {
                Toast.makeText(context, "涂鸦最多发送${maxCount}个，超出最大限制", Toast.LENGTH_SHORT).show()
            }

            points.forEach {
                // Points are skipped until the brush image has loaded.
                val bitmap = brushBitmap ?: return@forEach
                val left = it.x - (brushBitmap?.width?.div(2) ?: 0)
                val top = it.y - (brushBitmap?.height?.div(2) ?: 0)
                canvas.drawBitmap(bitmap, left.toFloat(), top.toFloat(), null)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_MOVE) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            // Only y is bounds-checked; x is taken as is.
            if (y in 1 until height) {
                // Example: with the last point at (100,100), a move to (130,140) is 50 away, so it
                // is accepted at granularity 50.
                val distance = Math.sqrt(((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY)).toDouble())
                if (distance >= granularity) {
                    //只继续绘制最多maxCount个节点
                    if (points.size < maxCount) {
                        points.add(GraffitiPosition(x, y))
                        invalidate()
                        onPointsChanged?.invoke(points)
                        lastX = x
                        lastY = y
                    }
                }
            }
        }
        // Returning true keeps the move events coming after the down event.
        return true
    }
}
