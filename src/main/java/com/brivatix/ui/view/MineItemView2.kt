/*
 * Shows a row with a left icon, a right icon and a title, all taken from the MineItemView2 XML
 * attributes.
 */
package com.brivatix.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.brivatix.ui.R
import kotlinx.android.synthetic.main.view_mine_item2.view.*

class MineItemView2(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var leftIcon: Drawable? = null
    private var rightIcon: Drawable? = null
    private var title: String? = null

    // Fields are filled from the attributes first and pushed into the child views after inflation.
    // A child whose attribute is missing gets null and shows nothing.
    init {
        loadAttributes(context, attrs)
        LayoutInflater.from(context).inflate(R.layout.view_mine_item2, this, true)
        iv_left_icon?.setImageDrawable(leftIcon)
        iv_right_icon?.setImageDrawable(rightIcon)
        tv_title?.text = title
    }

    private fun loadAttributes(context: Context?, attrs: AttributeSet?) {
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.MineItemView2)
        typedArray?.let {
            leftIcon = it.getDrawable(R.styleable.MineItemView2_mine_item_view2_left_icon)
            rightIcon = it.getDrawable(R.styleable.MineItemView2_mine_item_view2_right_icon)
            title = it.getString(R.styleable.MineItemView2_mine_item_view2_title)
            // Recycled only after all three values are copied out, since the TypedArray cannot be
            // read afterwards.
            it.recycle()
        }
    }
}
