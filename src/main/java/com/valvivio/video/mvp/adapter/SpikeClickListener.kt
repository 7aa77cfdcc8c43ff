/*
 * Handles a rank row's spike button. It reads the adapter's userClickListener when clicked and
 * passes it the row's entity, or does nothing if no listener is set.
 */
package com.valvivio.video.mvp.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valvivio.video.bean.user.RankUserEntity

class SpikeClickListener(val entity: RankUserEntity,
                         val adapter: RankAdapter,
                         val position: Int,
                         val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.userClickListener?.onUserClick(entity)
    }
}
