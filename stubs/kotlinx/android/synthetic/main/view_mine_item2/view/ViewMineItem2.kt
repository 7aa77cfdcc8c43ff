// Stand-in for the Kotlin Android Extensions synthetic properties of layout view_mine_item2
package kotlinx.android.synthetic.main.view_mine_item2.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brivatix.ui.R

// Each property looks its view up under the view by the id of the same name.

val View.iv_left_icon: ImageView?
    get() = findViewById(R.id.iv_left_icon)

val View.iv_right_icon: ImageView?
    get() = findViewById(R.id.iv_right_icon)

val View.tv_title: TextView?
    get() = findViewById(R.id.tv_title)
