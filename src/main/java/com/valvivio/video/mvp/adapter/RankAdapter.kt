/*
 * Binds a list of ranked users into honor_list_item rows. Each bind first sets the rank marker:
 * positions 0 to 2 get a medal image and an avatar frame, and later positions get a numeric rank
 * label. It then fills in the name, the value, badges and the avatar, and finally picks between
 * the normal layout and the spike layout. A row click reports its position through
 * itemClickListener. The spike button passes the row's entity to a SpikeClickListener, which looks
 * up userClickListener only when it is clicked. Assigning users or showSpike does not refresh the
 * list by itself.
 */
package com.valvivio.video.mvp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ccvideo.R
import com.valvivio.video.bean.user.RankUserEntity
import com.valvivio.video.utils.UserViewUtils
import com.valvivio.video.view.MyUserPhoto

class RankAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When this is null the adapter reports zero rows, so no bind ever runs against it.
     */
    var users: ArrayList<RankUserEntity>? = null
    /**
     * The spike layout appears only when this is true and the row's entity also has can_surpass
     * set.
     */
    var showSpike = false

    /**
     * SpikeClickListener reads this at click time, so replacing it also changes what rows that are
     * already bound will call.
     */
    var userClickListener: OnUserClickListener? = null
    var itemClickListener: OnRankItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val i = LayoutInflater.from(parent.context).inflate(R.layout.honor_list_item, parent, false)
        return ItemViewHolder(i)
    }

    override fun getItemCount(): Int {
        return if (users != null) users!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (users != null) {
            val entity = users!![position] ?: return
            // Every branch sets the visibility of all three rank views because holders are
            // recycled. A row that showed a medal at position 0 and is rebound at position 5 must
            // hide the medal again.
            when (position) {
                0 -> {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.ranking_iv).visibility = View.VISIBLE
                    holder.itemView.findViewById<AppCompatImageView>(R.id.iv_avatar_frame).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.ranking_tv).visibility = View.GONE
                    holder.itemView.findViewById<AppCompatImageView>(R.id.ranking_iv).setImageResource(R.drawable.icon_con_rank_first)
                    holder.itemView.findViewById<AppCompatImageView>(R.id.iv_avatar_frame).setImageResource(R.mipmap.icon_rice_roll_contributor_1th_avatar_frame_2)
                }
                1 -> {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.ranking_iv).visibility = View.VISIBLE
                    holder.itemView.findViewById<AppCompatImageView>(R.id.iv_avatar_frame).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.ranking_tv).visibility = View.GONE
                    holder.itemView.findViewById<AppCompatImageView>(R.id.ranking_iv).setImageResource(R.drawable.icon_con_rank_second)
                    holder.itemView.findViewById<AppCompatImageView>(R.id.iv_avatar_frame).setImageResource(R.mipmap.icon_rice_roll_contributor_2th_avatar_frame_2)
                }
                2 -> {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.ranking_iv).visibility = View.VISIBLE
                    holder.itemView.findViewById<AppCompatImageView>(R.id.iv_avatar_frame).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.ranking_tv).visibility = View.GONE
                    holder.itemView.findViewById<AppCompatImageView>(R.id.ranking_iv).setImageResource(R.drawable.icon_con_rank_third)
                    holder.itemView.findViewById<AppCompatImageView>(R.id.iv_avatar_frame).setImageResource(R.mipmap.icon_rice_roll_contributor_3th_avatar_frame_2)
                }
                else -> {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.ranking_iv).visibility = View.GONE
                    holder.itemView.findViewById<AppCompatImageView>(R.id.iv_avatar_frame).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.ranking_tv).visibility = View.VISIBLE
                    // Ranks are one-based, so position 3 shows "4".
                    holder.itemView.findViewById<TextView>(R.id.ranking_tv).text = (position + 1).toString()
                }
            }
            // The lambda keeps the position from the time of binding, not the holder's current
            // position.
            holder.itemView.setOnClickListener {
                itemClickListener?.onItemClick(position)
            }
            holder.itemView.findViewById<TextView>(R.id.contributor_tv).text = entity.nickname
            // Shows the raw riceroll number, while the next view shows the same value inside the
            // rice_rank_count format string.
            holder.itemView.findViewById<TextView>(R.id.contribute_value).text = java.lang.String.valueOf(entity.riceroll)
            holder.itemView.findViewById<AppCompatTextView>(R.id.contribute_tv)
                    .text = String.format(holder.itemView.context.getString(R.string.rice_rank_count), entity.riceroll)
            holder.itemView.findViewById<MyUserPhoto>(R.id.contribute_photo).setIsVip(entity.vip)

            // badge types: 1 = level, 2 = vip level, 5 = noble level
            UserViewUtils.setGenderIcon(holder.itemView.findViewById<TextView>(R.id.user_gender_tv), entity.gender)
            // These badge calls run before the level text is written on the next lines, so that
            // text is what user_level_tv ends up showing.
            UserViewUtils.setUserBadge(holder.itemView.findViewById<TextView>(R.id.user_level_tv), 1, entity.level)
            UserViewUtils.setUserBadge(holder.itemView.findViewById<AppCompatImageView>(R.id.user_vip_level_iv), 2, entity.vip_level)
            holder.itemView.findViewById<TextView>(R.id.user_level_tv).text = entity.level.toString()

            // For a hidden entry, the nickname set above is overwritten and the real avatar is
            // never loaded. This only works because this branch runs after the nickname is
            // assigned.
            if (entity.list_stealth == 1) {
                holder.itemView.findViewById<TextView>(R.id.contributor_tv).setText(R.string.mystery_man)
                holder.itemView.findViewById<MyUserPhoto>(R.id.contribute_photo).setImageResource(R.drawable.ic_mystery_man)
            } else {
                com.valvivio.video.utils.UserViewUtils.loadAvatar(holder.itemView.context, entity.logourl, holder.itemView.findViewById<MyUserPhoto>(R.id.contribute_photo))
            }
            // Hidden on every bind, whatever the entity holds.
            holder.itemView.findViewById<AppCompatImageView>(R.id.user_vip_author_iv).visibility = View.GONE
            val noble = UserViewUtils.getBadgeDrawable(holder.itemView.context, 5, entity.noble_level)
            holder.itemView.findViewById<AppCompatImageView>(R.id.user_vip_noble_iv).setImageDrawable(noble)
            // A new listener is created on each bind, so it always carries the entity currently
            // shown in this row.
            holder.itemView.findViewById<AppCompatTextView>(R.id.spikeItem).setOnClickListener(SpikeClickListener(entity, this, position, holder))

            if (showSpike && entity.can_surpass) {
                holder.itemView.findViewById<LinearLayout>(R.id.normalList_ll).visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.spikeList_ll).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.normalList_ll).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.spikeList_ll).visibility = View.GONE
            }
        }
    }

    interface OnUserClickListener {
        fun onUserClick(entity: RankUserEntity)
    }

    interface OnRankItemClickListener {
        fun onItemClick(position: Int)
    }
}
