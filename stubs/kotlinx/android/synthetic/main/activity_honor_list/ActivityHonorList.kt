// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_honor_list
package kotlinx.android.synthetic.main.activity_honor_list

import android.app.Activity
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ccvideo.R
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout

// Each property looks its view up in the activity's content view by the id of the same name; a
// missing view throws, as using the plugin's null result would.

val Activity.spikeCheck: AppCompatCheckBox
    get() = findViewById<AppCompatCheckBox>(R.id.spikeCheck)!!

val Activity.smart_refresh_layout: SmartRefreshLayout
    get() = findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)!!

val Activity.recycler_view: RecyclerView
    get() = findViewById<RecyclerView>(R.id.recycler_view)!!

val Activity.rl_rank_layout: RelativeLayout
    get() = findViewById<RelativeLayout>(R.id.rl_rank_layout)!!

val Activity.tv_contributor_rank: AppCompatTextView
    get() = findViewById<AppCompatTextView>(R.id.tv_contributor_rank)!!

val Activity.tv_contributor_value: AppCompatTextView
    get() = findViewById<AppCompatTextView>(R.id.tv_contributor_value)!!
