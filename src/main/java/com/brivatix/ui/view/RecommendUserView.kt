/*
 * Shows a grid of recommended users, three per row and six at most, each with an avatar, a
 * nickname and a follow button. setRecommendUserList hides the whole section when given null or an
 * empty list and otherwise hands the list to the inner UserAdapter. Tapping a follow button marks
 * that user followed and rebinds its row, so the button gives way to a loading view, then tells
 * the OnFollowListener.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivatix.ui.R
import com.valvivio.video.utils.ImageLoader

class RecommendUserView : ConstraintLayout, BaseQuickAdapter.OnItemChildClickListener {

    private val adapter = UserAdapter()
    private var followListener: OnFollowListener? = null

    /**
     * With attachToRoot true, inflate returns this view, so findViewById inside apply searches
     * this view's children. The recycler gets a three-column grid.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
                .inflate(R.layout.view_recommend_user, this, true)
                ?.apply {
                    findViewById<GlideRecyclerView>(R.id.recycler_view)?.setHasFixedSize(true)
                    findViewById<GlideRecyclerView>(R.id.recycler_view)?.layoutManager = GridLayoutManager(context, 3)
                    findViewById<GlideRecyclerView>(R.id.recycler_view)?.adapter = adapter
                }
        adapter.setOnItemChildClickListener(this)
    }

    /**
     * Empty or null input changes only constraint_layout's visibility, and the adapter keeps
     * whatever list it held before.
     */
    fun setRecommendUserList(users: ArrayList<RecommendUser>?) {
        if (users == null || users.isEmpty()) {
            findCachedView<ConstraintLayout>(R.id.constraint_layout)?.visibility = View.GONE
        } else {
            findCachedView<ConstraintLayout>(R.id.constraint_layout)?.visibility = View.VISIBLE
            adapter.a(users)
        }
    }

    /**
     * The adapter parameter shadows the field, hence the this@RecommendUserView qualifier.
     * followed is set before notifyItemChanged so the rebind sees it, and the listener receives
     * the same changed item.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            R.id.ib_add_follow -> {
                this@RecommendUserView.adapter.getItem(position)?.apply {
                    followed = true
                    this@RecommendUserView.adapter.notifyItemChanged(position)
                    followListener?.onFollowClick(position, this)
                }
            }
        }
    }

    fun setOnFollowListener(listener: OnFollowListener?) {
        followListener = listener
    }

    inner class UserAdapter : BaseQuickAdapter<RecommendUser, BaseViewHolder>(R.layout.item_recommenduser_user_list, null) {
        init {
            d(1)
            a(false)
        }

        // Shows at most six users.
        override fun getItemCount(): Int {
            // For example, 10 users give 6 rows, while 4 users give 4.
            return if (super.getItemCount() > 6) 6 else super.getItemCount()
        }

        /**
         * A null or already followed item shows the loading view in place of the follow button;
         * only an unfollowed item shows the button.
         */
        override fun convert(helper: BaseViewHolder, item: RecommendUser?) {
            helper.getView<AppCompatImageView>(R.id.iv_cover)?.apply {
                ImageLoader.loadImage(context, this, item?.avatarUrl)
            }
            helper.getView<AppCompatTextView>(R.id.tv_nickname)?.text = item?.nickname
            helper.a(R.id.ib_add_follow)
            if (item == null || item.followed) {
                helper.getView<AppCompatImageButton>(R.id.ib_add_follow)?.visibility = View.GONE
                helper.getView<LoadingView>(R.id.loading_view)?.visibility = View.VISIBLE
            } else {
                helper.getView<AppCompatImageButton>(R.id.ib_add_follow)?.visibility = View.VISIBLE
                helper.getView<LoadingView>(R.id.loading_view)?.visibility = View.GONE
                helper.a(R.id.ib_add_follow)
            }
        }
    }

    interface OnFollowListener {
        fun onFollowClick(position: Int, recommendUser: RecommendUser?)
    }

    /**
     * avatarUrl and nickname are read-only and start as null, so only followed can be changed from
     * Kotlin code.
     */
    class RecommendUser {
        val avatarUrl: String? = null
        val nickname: String? = null
        var followed = false
    }

    // Caches view lookups by id.
    private val viewCache = HashMap<Int, View?>()
    /**
     * This is the same lookup cache as in the toolbar: a null result is stored but treated as a
     * miss, so a missing id is searched again on each call.
     */
    fun <T> findCachedView(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return (view as? T)
    }
}
