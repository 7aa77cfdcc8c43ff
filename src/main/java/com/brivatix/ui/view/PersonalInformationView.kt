/*
 * Shows a user's nickname, ID, fan count and follow count in an inflated profile layout, each set
 * by its own setter.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvivio.video.utils.LogUtils as Logger
import com.brivatix.ui.R
import kotlinx.android.synthetic.main.view_personal_information.view.*

class PersonalInformationView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_personal_information, this, true)
    }

    fun setNickname(nickname: String?) {
        tv_nickname?.text = nickname
    }

    fun setUserId(userId: String?) {
        // The ID gets an "ID:" prefix, and a null userId comes out as "ID:null" through
        // String.format.
        tv_user_name?.text = String.format("ID:%s", userId)
    }

    // Counts arrive as ready-made strings and are logged before display.
    fun setFansCount(fansCount: String?) {
        Logger.log(TAG, "fansCount = $fansCount")
        tv_fans_count?.text = fansCount
    }

    fun setFollowCount(followCount: String?) {
        Logger.log(TAG, "followCount = $followCount")
        tv_follow_count?.text = followCount
    }

    companion object {
        private const val TAG = "PersonalInformationView"
    }
}
