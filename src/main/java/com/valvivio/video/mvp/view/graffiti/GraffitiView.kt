/*
 * Hosts a drawing surface for a gift made of placed points, plus a tip line that reports how many
 * points are drawn and what they would cost. The inflated layout supplies the draw view, the tip
 * text, the icon and a clear control that is wired to reset. The draw view pushes each new point
 * list through onPointsChanged, which stores it in list and rewrites the tip once the minimum is
 * reached. min stays 10 until configure runs, and cost stays 0 until setCostAndUnit runs.
 */
package com.valvivio.video.mvp.view.graffiti

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ccvideo.R
import com.valvivio.video.mvp.HtmlTextFormatter
import com.valvivio.video.utils.rx.ViewClicks

class GraffitiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var max = 100
    var min = 10
    /**
     * Unit suffix shown after the total; it starts as the coin string and setCostAndUnit can
     * switch it.
     */
    lateinit var costString: String
    /**
     * Replaced whole by each list the draw view reports, so callers read the latest points but
     * cannot assign it.
     */
    var list: ArrayList<GraffitiPosition> = arrayListOf()
        private set
    var cost: Int = 0

    init {
        isClickable = true
        View.inflate(context, R.layout.view_graffiti_gift, this)
        // Tapping the clear control runs reset.
        findViewById<TextView>(R.id.clean_image)
            .apply { ViewClicks.clicks(this).subscribe { reset() } }
        costString = context.resources.getString(R.string.default_coin_amount_get)
        val tip1 = context.resources.getString(R.string.already_drawn)
        val tip2 = context.resources.getString(R.string.need_to_spend)
        findViewById<GraffitiDrawView>(R.id.graffitiDrawView)
            .apply {
                onPointsChanged = {
                    this@GraffitiView.list = it
                    val count = it.size
                    // Below min points the tip stays as reset or configure left it. The total is
                    // count * cost, e.g. 12 points at cost 5 shows 60. Cost is 0 until
                    // setCostAndUnit runs.
                    if (count >= this@GraffitiView.min) {
                        this@GraffitiView.findViewById<TextView>(R.id.ivIcon).visibility = View.GONE
                        this@GraffitiView.findViewById<TextView>(R.id.tvTip).text =
                            HtmlTextFormatter.format("$tip1<font color='#FF5382'>$count</font>$tip2<font color='#FF5382'>${count * cost}</font>$costString")
                    }
                }
            }
    }

    fun getGraffitiDrawViewHeight(): Int = findViewById<GraffitiDrawView>(R.id.graffitiDrawView).height

    /**
     * Empties the drawing, shows the icon again and restores the prompt filled with the current
     * min.
     */
    fun reset() {
        findViewById<GraffitiDrawView>(R.id.graffitiDrawView).clear()
        findViewById<TextView>(R.id.ivIcon).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTip).text =
            context.getString(R.string.draw_at_least_10_to_send, min)
    }

    /**
     * Sets the limits here and passes max and granularity on to the draw view; only the tip text
     * is refreshed now.
     */
    fun configure(min: Int, max: Int, granularity: Int) {
        this.max = max
        this.min = min
        findViewById<TextView>(R.id.tvTip).apply {
            text = context.getString(R.string.draw_at_least_10_to_send, min)
        }
        findViewById<GraffitiDrawView>(R.id.graffitiDrawView).apply {
            maxCount = max
            this.granularity = granularity
        }
    }

    fun setPicId(selectPic: String) {
        findViewById<GraffitiDrawView>(R.id.graffitiDrawView)
            .setPicId(selectPic)
    }

    fun getDrawWidth(): Int = findViewById<GraffitiDrawView>(R.id.graffitiDrawView).width

    fun getDrawHeight(): Int = findViewById<GraffitiDrawView>(R.id.graffitiDrawView).height

    fun setCostAndUnit(cost: Int, unit: Int) {
        this.cost = cost
        // Unit 1 selects the coin string; any other value, including 0, selects diamonds.
        costString = when (unit) {
            1 -> context.resources.getString(R.string.default_coin_amount_get)
            else -> context.resources.getString(R.string.diamonds)
        }
    }
}
