// Stand-in for the Kotlin Android Extensions synthetic properties of layout view_video_player
package kotlinx.android.synthetic.main.view_video_player

import android.view.View
import android.widget.ImageView
import com.brivatix.ui.R
import com.ksyun.media.player.KSYTextureView

// Each property looks its view up under the view by the id of the same name; a missing view
// throws, as using the plugin's null result would.

val View.ksy_textureview: KSYTextureView
    get() = findViewById<KSYTextureView>(R.id.ksy_textureview)!!

val View.iv_cover: ImageView
    get() = findViewById<ImageView>(R.id.iv_cover)!!
