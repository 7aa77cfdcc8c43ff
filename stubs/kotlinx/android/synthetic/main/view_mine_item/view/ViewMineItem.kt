// Stand-in for the Kotlin Android Extensions synthetic properties of layout view_mine_item
package kotlinx.android.synthetic.main.view_mine_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brivatix.ui.R

// Each property looks its view up under the view by the id of the same name.

val View.iv_pic: ImageView?
    get() = findViewById(R.id.iv_pic)

val View.tv_title: TextView?
    get() = findViewById(R.id.tv_title)
