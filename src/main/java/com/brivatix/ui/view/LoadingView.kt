package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** A spinning wheel shown while something loads. */
class LoadingView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs)
