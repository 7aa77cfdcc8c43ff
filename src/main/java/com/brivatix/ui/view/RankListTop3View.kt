/*
 * Inflates the top-three rank layout into itself and adds no behaviour of its own; its only
 * constructor takes a Context and an AttributeSet.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.brivatix.ui.R

class RankListTop3View : ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_rank_list_top_3, this, true)
    }
}
