/*
 * Shows a row with an icon and a title taken from the MineItemView XML attributes.
 */
package com.brivatix.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.brivatix.ui.R
import kotlinx.android.synthetic.main.view_mine_item.view.*

class MineItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var icon: Drawable? = null
    private var title: String? = null

    // Attributes are read into fields before inflation and applied to the inflated views
    // afterwards. An absent attribute leaves the drawable null and the title empty.
    init {
        loadAttributes(context, attrs)
        LayoutInflater.from(context).inflate(R.layout.view_mine_item, this, true)
        iv_pic?.setImageDrawable(icon)
        tv_title?.text = title
    }

    private fun loadAttributes(context: Context?, attrs: AttributeSet?) {
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.MineItemView)
        typedArray?.let {
            icon = it.getDrawable(R.styleable.MineItemView_mine_item_view_icon)
            title = it.getString(R.styleable.MineItemView_mine_item_view_title)
            // Returns the TypedArray to its pool, so it must not be read after this.
            it.recycle()
        }
    }
}
