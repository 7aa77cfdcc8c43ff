/*
 * Shows a ranked list of users for the name passed in the intent and lets the viewer switch
 * between two rank types. The screen asks HonorPresenter for data through loadRank, and the
 * presenter answers through the HonorView callbacks: showRankUsers fills the list,
 * showContributorRank fills the header, and showSurpassDialog offers a switch of rank type.
 * rankType and indexDesc are shared between these callbacks and the spikeCheck click handler, and
 * each reload sends the current rankType. setupList must run before the first loadRank and before
 * any callback, because it sets userName and the adapter.
 */
package com.valvivio.video.mvp.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ccvideo.R
import com.scwang.smartrefresh.layout.old.a.j
import com.scwang.smartrefresh.layout.old.c.c
import com.valvivio.video.activity_new.UserCenterActivity
import com.valvivio.video.activity_new.dialog.ConfirmDialog
import com.valvivio.video.activity_new.dialog.SpikeDialog
import com.valvivio.video.activity_new.dialog.SurpassDialog
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.base.mvp.MVPBaseActivity
import com.valvivio.video.bean.SurpassInfoEntity
import com.valvivio.video.bean.user.RankUserEntity
import com.valvivio.video.bean.user.RiceRollContributorEntityArray
import com.valvivio.video.mvp.adapter.RankAdapter
import com.valvivio.video.mvp.contract.HonorContract
import com.valvivio.video.mvp.presenter.HonorPresenter
import com.valvivio.video.utils.Utils
import kotlinx.android.synthetic.main.activity_honor_list.*

class HonorListActivity : MVPBaseActivity<HonorContract.HonorView, HonorPresenter>(), HonorContract.HonorView {

    // setupList runs before loadRank so that the request carries the userName read from the intent
    // rather than the empty default.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_honor_list)
        setupHeader()
        setupList()
        presenter.loadRank(userName, "0", rankType)
    }

    // Pull-to-refresh repeats the first request with the current userName and rankType, so a
    // refresh after a toggle keeps the chosen type.
    private fun setupHeader() {
        spikeCheck.setOnClickListener(this)
        smart_refresh_layout.a(false)
        smart_refresh_layout.a(object : c {
            override fun onRefresh(refreshLayout: j) {
                presenter.loadRank(userName, "0", rankType)
            }
        })
    }

    private fun setupList() {

        userName = intent.getStringExtra("userName")
        soloMode = intent.getBooleanExtra("mIsSolo", false)
        livingMode = intent.getBooleanExtra("mIsLiving", false)
        vid = intent.getStringExtra("vid")

        recycler_view.layoutManager = LinearLayoutManager(this)

        // The adapter gets rankUsers, which showRankUsers refills in place before it notifies the
        // adapter.
        adapter = RankAdapter().also {
            it.users = rankUsers
            it.userClickListener = (object : RankAdapter.OnUserClickListener {
                override fun onUserClick(entity: RankUserEntity) {
                    // Tapping a user asks the presenter to support that user, with 0 as the last
                    // argument.
                    presenter.supportUser(userName, entity?.name!!, 0)
                }
            })
            it.itemClickListener = (object : RankAdapter.OnRankItemClickListener {
                // Checks run in order. Solo mode ignores all taps. The owner viewing their own
                // list while living ignores them. Otherwise the profile opens only for users that
                // are not stealth (list_stealth == 0) and are not the current user.
                override fun onItemClick(position: Int) {
                    val entity = rankUsers[position]
                    if (!TextUtils.isEmpty(entity.name)) {
                        if (soloMode) {
                            return
                        }
                        if (userName == YZBApplication.getCurrentUser().name && livingMode) {
                            return
                        }
                        if (!TextUtils.isEmpty(entity.name) && entity.list_stealth == 0 && entity.name != YZBApplication.getCurrentUser().name) {
                            val intent = Intent(context, UserCenterActivity::class.java)
                            intent.putExtra("extra_user_id", entity.name)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context.startActivity(intent)
                        }
                    }
                }
            })
        }
        recycler_view.adapter = adapter
    }

    // Calls super first, then calls g() on the refresh layout.
    override fun setRefreshEnabled(canRefresh: Boolean) {
        super.setRefreshEnabled(canRefresh)
        smart_refresh_layout.g()
    }

    // A null result keeps the rows already shown. A non-null result replaces them all.
    override fun showRankUsers(users: List<RankUserEntity>?) {
        if (users != null) {
            rankUsers.clear()
            rankUsers.addAll(users)
            adapter.notifyDataSetChanged()
        }
    }

    override fun showContributorRank(array: RiceRollContributorEntityArray?) {
        if (array != null) {
            updateContributorRank(array)
        }
    }

    // Both dialogs are created on first use and then reused. A new listener replaces the old one
    // on each call.
    private var surpassDialog: SurpassDialog? = null
    private var spikeDialog: SpikeDialog? = null
    override fun showSurpassDialog(info: SurpassInfoEntity?, rankName: String) {
        if (surpassDialog == null) {
            surpassDialog = SurpassDialog(this)
        }
        // These values are passed to the dialog with vid, and type is fixed to "0".
        val map = HashMap<String, String>()
        map["anchorName"] = userName
        map["rankName"] = rankName
        map["type"] = "0"
        surpassDialog?.run {
            show(info?.anchorName, info!!.needEcoin!!, info.currentEcoin, 0, map, vid)
        }
        surpassDialog?.setListener(object : SurpassDialog.SurpassDialogListener {
            override fun onConfirm() {
                // The switch happens at once only while living and when needEcoin is at least
                // 2000. For example, 2500 reloads rankType 0 directly, while 1500, or any amount
                // when not living, asks through ConfirmDialog first.
                if (livingMode && info!!.needEcoin!! >= 2000) {
                    rankType = 0
                    adapter.showSpike = false
                    spikeCheck.setChecked(true)
                    spikeCheck.setText(getString(R.string.spike_rank))
                    presenter.loadRank(userName, "0", rankType)
                } else {
                    if (confirmDialog == null) {
                        confirmDialog = ConfirmDialog(this@HonorListActivity)
                    }
                    confirmDialog?.setListener(object : ConfirmDialog.ConfirmDialogListener {
                        override fun onConfirm() {
                            rankType = 0
                            spikeCheck.setChecked(true)
                            spikeCheck.setText(getString(R.string.spike_rank))
                            adapter.showSpike = false
                            presenter.loadRank(userName, "0", rankType)
                        }

                    })
                    confirmDialog?.show()
                }
            }
        })
    }

    // While indexDesc is "1", the click keeps the check on, forces rankType 0 and shows
    // SpikeDialog without reloading. Otherwise a checked box means type 0 and an unchecked box
    // means type 1. The list reloads, and the adapter shows spike markers only when the box is
    // unchecked.
    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.spikeCheck -> {
                if ("1".equals(indexDesc)) {
                    rankType = 0
                    if (spikeDialog == null) {
                        spikeDialog = SpikeDialog(this)
                    }
                    spikeDialog?.show()
                    spikeCheck.setChecked(true)
                } else {
                    if (spikeCheck.isChecked) {
                        rankType = 0
                        spikeCheck.setText(getString(R.string.spike_rank))
                    } else {
                        rankType = 1
                        spikeCheck.setText(getString(R.string.think_again))
                    }
                    presenter.loadRank(userName, "0", rankType)
                    adapter.showSpike = !spikeCheck.isChecked
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    // indexDesc holds the result of Utils.isNumeric on index_desc. onClick compares it to "1", and
    // the coloring below checks whether it is empty.
    private fun updateContributorRank(array: RiceRollContributorEntityArray) {
        indexDesc = Utils.isNumeric(array.index_desc)
        // The rank header is hidden on the current user's own list and in solo mode
        run {
            if (!TextUtils.isEmpty(userName) && userName == YZBApplication.getCurrentUser().name) {
                rl_rank_layout.visibility = View.GONE
                return@run
            }
            if (!soloMode) {
                rl_rank_layout.visibility = View.VISIBLE
            } else {
                rl_rank_layout.visibility = View.GONE
            }
        }
        // An index above 0 means the user has a place on the list. Otherwise indexDesc is cleared,
        // so a later spikeCheck click toggles normally.
        if (array.index > 0) {
            tv_contributor_value.text = String.format(getString(R.string.rice_rank_count), array.index_riceroll)
            val desc = array.index_desc
            // A non-empty indexDesc selects two-color text. An empty one shows desc in one color.
            if (!TextUtils.isEmpty(indexDesc)) {
                Utils.setColoredText(this, tv_contributor_rank, desc, R.color.color_3, R.color.pk_color, -1)
            } else {
                tv_contributor_rank.text = desc
                tv_contributor_rank.setTextColor(getResources().getColor(R.color.color_3))
            }
        } else {
            indexDesc = ""
            tv_contributor_rank.setText(R.string.not_on_the_list)
            tv_contributor_value.setText(R.string.hurry_to_brush_gift)
        }
    }

    // lateinit is safe only once setupList has run, and the click handlers and callbacks rely on
    // that.
    lateinit var adapter: RankAdapter
    private val rankUsers = ArrayList<RankUserEntity>()
    // This value and the next one come from the intent extras mIsSolo and mIsLiving and change
    // only in setupList.
    var soloMode: Boolean = false
        private set
    var livingMode: Boolean = false
        private set
    private var indexDesc = ""
    private var vid: String = ""
    var userName: String = ""
        private set
    var confirmDialog: ConfirmDialog? = null
    // This value is set to 0 or 1 by the handlers here and sent with every loadRank.
    var rankType = 0
}
