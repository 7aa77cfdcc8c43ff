/*
 * Renders a rank toolbar with two toggle buttons, rb_left and rb_right, which the code keeps
 * mutually exclusive, and a RadioGroup of week, month, year and all periods. The checked side and
 * the checked period together pick one RankType: the left side maps to the I_ values and the right
 * side to the O_ values. A change of side, a change of period, and the registration of a listener
 * each report the current pair to the single listener. Every child lookup goes through
 * findCachedView, which keeps views found by id in viewCache.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.brivatix.ui.R

/**
 * Both checked-change interfaces are implemented, so one instance handles the side buttons and the
 * period group; the two onCheckedChanged overloads are told apart by their parameter types.
 */
class RankListToolBar : ConstraintLayout, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * There are eight values, one for each pair of side and period; for example, rb_right with
     * rb_month maps to O_MONTH.
     */
    enum class RankType {
        I_WEEK, I_MONTH, I_YEAR, I_ALL, O_WEEK, O_MONTH, O_YEAR, O_ALL
    }

    interface OnRankTypeChangedListener {
        fun onRankTypeChanged(type: RankType)
    }

    /**
     * Only one listener is held, and a later setOnRankTypeChangedListener call replaces it.
     */
    private var listener: OnRankTypeChangedListener? = null

    /**
     * Inflation attaches the layout to this view, so the lookups that follow find its children.
     * Listeners are wired only after that. The side buttons get their own listener because their
     * mutual exclusion is handled in onCheckedChanged below.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_rank_list_tool_bar, this, true)

        findCachedView<AppCompatRadioButton>(R.id.rb_left)?.setOnCheckedChangeListener(this)
        findCachedView<AppCompatRadioButton>(R.id.rb_right)?.setOnCheckedChangeListener(this)
        findCachedView<RadioGroup>(R.id.radio_group)?.setOnCheckedChangeListener(this)
    }

    /**
     * Reads the period first and acts only on a button becoming checked. Unchecking the other side
     * re-enters this method with isChecked false, which reports nothing, so each side switch
     * yields a single report.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val checkedId = findCachedView<RadioGroup>(R.id.radio_group)?.checkedRadioButtonId
        when (buttonView) {
            findCachedView<View>(R.id.rb_left) -> {
                if (isChecked) {
                    findCachedView<AppCompatRadioButton>(R.id.rb_right)?.isChecked = false

                    // If no period is checked, checkedRadioButtonId is -1 and no case matches, so
                    // nothing is reported.
                    when (checkedId) {
                        R.id.rb_week -> listener?.onRankTypeChanged(RankType.I_WEEK)
                        R.id.rb_month -> listener?.onRankTypeChanged(RankType.I_MONTH)
                        R.id.rb_year -> listener?.onRankTypeChanged(RankType.I_YEAR)
                        R.id.rb_all -> listener?.onRankTypeChanged(RankType.I_ALL)
                    }
                }
            }
            findCachedView<View>(R.id.rb_right) -> {
                if (isChecked) {
                    findCachedView<AppCompatRadioButton>(R.id.rb_left)?.isChecked = false

                    when (checkedId) {
                        R.id.rb_week -> listener?.onRankTypeChanged(RankType.O_WEEK)
                        R.id.rb_month -> listener?.onRankTypeChanged(RankType.O_MONTH)
                        R.id.rb_year -> listener?.onRankTypeChanged(RankType.O_YEAR)
                        R.id.rb_all -> listener?.onRankTypeChanged(RankType.O_ALL)
                    }
                }
            }
        }
    }

    /**
     * Reports the new period combined with whichever side is checked. If neither side is checked,
     * nothing is sent; if both are checked, both types are sent.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_week -> {
                if (findCachedView<AppCompatRadioButton>(R.id.rb_left)?.isChecked == true) {
                    listener?.onRankTypeChanged(RankType.I_WEEK)
                }

                if (findCachedView<AppCompatRadioButton>(R.id.rb_right)?.isChecked == true) {
                    listener?.onRankTypeChanged(RankType.O_WEEK)
                }
            }
            R.id.rb_month -> {
                if (findCachedView<AppCompatRadioButton>(R.id.rb_left)?.isChecked == true) {
                    listener?.onRankTypeChanged(RankType.I_MONTH)
                }

                if (findCachedView<AppCompatRadioButton>(R.id.rb_right)?.isChecked == true) {
                    listener?.onRankTypeChanged(RankType.O_MONTH)
                }
            }
            R.id.rb_year -> {
                if (findCachedView<AppCompatRadioButton>(R.id.rb_left)?.isChecked == true) {
                    listener?.onRankTypeChanged(RankType.I_YEAR)
                }

                if (findCachedView<AppCompatRadioButton>(R.id.rb_right)?.isChecked == true) {
                    listener?.onRankTypeChanged(RankType.O_YEAR)
                }
            }
            R.id.rb_all -> {
                if (findCachedView<AppCompatRadioButton>(R.id.rb_left)?.isChecked == true) {
                    listener?.onRankTypeChanged(RankType.I_ALL)
                }

                if (findCachedView<AppCompatRadioButton>(R.id.rb_right)?.isChecked == true) {
                    listener?.onRankTypeChanged(RankType.O_ALL)
                }
            }
        }
    }

    /**
     * Stores the listener and immediately reports the current side and period, so the caller
     * receives the initial RankType without waiting for a user change.
     */
    fun setOnRankTypeChangedListener(listener: OnRankTypeChangedListener) {
        this.listener = listener

        val checkedId = findCachedView<RadioGroup>(R.id.radio_group)?.checkedRadioButtonId
        if (findCachedView<AppCompatRadioButton>(R.id.rb_left)?.isChecked == true) {
            when (checkedId) {
                R.id.rb_week -> this.listener?.onRankTypeChanged(RankType.I_WEEK)
                R.id.rb_month -> this.listener?.onRankTypeChanged(RankType.I_MONTH)
                R.id.rb_year -> this.listener?.onRankTypeChanged(RankType.I_YEAR)
                R.id.rb_all -> this.listener?.onRankTypeChanged(RankType.I_ALL)
            }
        }

        if (findCachedView<AppCompatRadioButton>(R.id.rb_right)?.isChecked == true) {
            when (checkedId) {
                R.id.rb_week -> this.listener?.onRankTypeChanged(RankType.O_WEEK)
                R.id.rb_month -> this.listener?.onRankTypeChanged(RankType.O_MONTH)
                R.id.rb_year -> this.listener?.onRankTypeChanged(RankType.O_YEAR)
                R.id.rb_all -> this.listener?.onRankTypeChanged(RankType.O_ALL)
            }
        }
    }

    // Caches view lookups by id.
    private val viewCache = HashMap<Int, View?>()
    /**
     * Returns the child with this id and searches only when the cache holds no view for it. A
     * failed lookup stores null, so the next call searches again.
     */
    private fun <T> findCachedView(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return (view as? T)
    }
}
