// Stand-in for the Kotlin Android Extensions synthetic properties of layout view_private_chat_connecting
package kotlinx.android.synthetic.main.view_private_chat_connecting.view

import android.view.View
import android.widget.ImageView
import com.brivatix.ui.R

// Each property looks its view up under the view by the id of the same name.

val View.civ_avatar: ImageView
    get() = findViewById(R.id.civ_avatar)

val View.iv_halo1: ImageView
    get() = findViewById(R.id.iv_halo1)

val View.iv_halo2: ImageView
    get() = findViewById(R.id.iv_halo2)
