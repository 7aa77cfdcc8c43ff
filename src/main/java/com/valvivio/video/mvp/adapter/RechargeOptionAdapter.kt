/*
 * Lists recharge packages, each showing its coin amount, its price in RMB or USD, and an optional
 * prize-draw note. It holds a single selection in the public selectedIndex, which starts at 0, so
 * the first option is selected before any tap. Tapping a row stores its position and redraws every
 * row, which moves the check mark and the selected background to that row.
 */
package com.valvivio.video.mvp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ccvideo.R
import com.valvivio.video.mvp.bean.RechargeOptionBean
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class RechargeOptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var options: List<RechargeOptionBean>? = null
    var selectedIndex = 0

    /**
     * The "0.00" pattern always prints two decimals, so 5 is shown as "5.00".
     */
    private var priceFormat = DecimalFormat("0.00")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recharge_pay_item,
                parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return options?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        options?.let {
            val data = it[position]
            data?.let {
                holder.itemView.findViewById<TextView>(R.id.currency).text = String.format(holder.itemView.context.getString(R.string.many_easy_coin), data.ecoin)

                // rmb is treated as hundredths: 1999 becomes 19.99. RoundingMode.DOWN cuts off any
                // further digits instead of rounding them.
                val divisor = BigDecimal(100)
                // platforms 7 and 1 are priced in RMB, all others in USD
                if (data.platform == 7 || data.platform == 1) {
                    holder.itemView.findViewById<TextView>(R.id.money).text = String.format(holder.itemView.context.getString(R.string.many_rmb), priceFormat.format(BigDecimal(data.rmb).divide(divisor, 2, RoundingMode.DOWN)))
                } else {
                    holder.itemView.findViewById<TextView>(R.id.money).text = String.format(holder.itemView.context.getString(R.string.many_usd), priceFormat.format(BigDecimal(data.rmb).divide(divisor, 2, RoundingMode.DOWN)))
                }

                // A lotteryTime of 0 hides both the award text and its triangle. Any other value
                // shows the count inside send_prize_draw.
                if (data.lotteryTime == 0) {
                    holder.itemView.findViewById<TextView>(R.id.award).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.triangle_img).visibility = View.GONE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.award).visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(R.id.triangle_img).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.award).text = String.format(holder.itemView.context.getString(R.string.send_prize_draw), data.lotteryTime)
                }
            }
        }

        // This is set on every bind so that a recycled row does not keep a check mark from an
        // earlier selection.
        holder.itemView.findViewById<ImageView>(R.id.check_image).visibility = if (selectedIndex == position) View.VISIBLE else View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.content_layout).isSelected = selectedIndex == position
        holder.itemView.setOnClickListener {
            selectedIndex = position
            // A full rebind is needed to clear the check mark and selected state from the row that
            // was chosen before.
            notifyDataSetChanged()
        }
    }
}
