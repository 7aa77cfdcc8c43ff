/*
 * Shows treasure chests in a list. Each row loads the chest icon with Glide and shows a
 * "name*number" label. Rows use this class's own nested ItemViewHolder, which inside the class
 * hides the package-level ItemViewHolder of the same name.
 */
package com.valvivio.video.mvp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ccvideo.R
import com.valvivio.video.mvp.bean.TreasureChestBean

class TreasureChestAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When this is null the adapter reports zero rows.
     */
    var chests: List<TreasureChestBean>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.treasure_chest_item,
                parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return chests?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        chests?.let {
            val bean = it[position]
            bean?.let {
                // Glide.with(view) ties the request to the lifecycle that hosts the view. Loading
                // into a recycled ImageView replaces that view's earlier request.
                Glide.with(holder.itemView.findViewById<ImageView>(R.id.image)).load(bean.icon).into(holder.itemView.findViewById<ImageView>(R.id.image))
                // For example, name "Gold" with number 3 shows "Gold*3".
                holder.itemView.findViewById<TextView>(R.id.name).text = bean.name + "*" + bean.number
            }
        }
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
