// Stand-in for the Kotlin Android Extensions synthetic properties of layout view_personal_information
package kotlinx.android.synthetic.main.view_personal_information.view

import android.view.View
import android.widget.TextView
import com.brivatix.ui.R

// Each property looks its view up under the view by the id of the same name.

val View.tv_nickname: TextView?
    get() = findViewById(R.id.tv_nickname)

val View.tv_user_name: TextView?
    get() = findViewById(R.id.tv_user_name)

val View.tv_fans_count: TextView?
    get() = findViewById(R.id.tv_fans_count)

val View.tv_follow_count: TextView?
    get() = findViewById(R.id.tv_follow_count)
