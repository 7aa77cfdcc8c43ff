/*
 * Row holder that keeps only the inflated view and caches no children.
 */
package com.valvivio.video.mvp.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
