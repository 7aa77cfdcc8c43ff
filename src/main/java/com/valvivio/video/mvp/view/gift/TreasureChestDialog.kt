/*
 * Shows a translucent, untitled dialog with a horizontal list of treasure chests and a commit
 * button that dismisses it. Call initRecyclerView before setChests or show, because both use the
 * lateinit adapter that it creates; setChests only swaps the adapter's data, and show redraws the
 * list.
 */
package com.valvivio.video.mvp.view.gift

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ccvideo.R
import com.valvivio.video.mvp.adapter.TreasureChestAdapter
import com.valvivio.video.mvp.bean.TreasureChestBean

class TreasureChestDialog(context: Context) : Dialog(context, R.style.Translucent_NoTitle_Dialog), View.OnClickListener {
    internal lateinit var adapter: TreasureChestAdapter
    init {
        setContentView(R.layout.treasure_chest_dialog)
        findViewById<TextView>(R.id.commit).setOnClickListener(this)
    }
    
    fun initRecyclerView() {
        adapter = TreasureChestAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    fun setChests(list: List<TreasureChestBean>) {
        adapter.chests = list
    }

    override fun show() {
        super.show()
        // The list is refreshed only here, so chests set while the dialog is hidden are drawn once
        // it is shown.
        adapter.notifyDataSetChanged()
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.commit) {
            dismiss()
        }
    }
}
