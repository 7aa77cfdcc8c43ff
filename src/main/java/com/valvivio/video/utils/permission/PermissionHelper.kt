/*
 * Asks for camera and microphone access in one request and reports a single combined result. Each
 * per-permission result emitted by PermissionRequest updates one of two local flags. When the
 * stream completes, a dialog names whichever permissions were denied, and then the callback
 * receives true only if both were granted. Stream errors go to a consumer that discards them.
 */
package com.valvivio.video.utils.permission

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.ccvideo.R
import com.valvivio.video.utils.DialogUtils2
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class PermissionHelper {

    companion object {

        fun requestPermissions(activity: FragmentActivity, callback: PermissionCallback) {
            // Both flags start false, so a permission with no emitted result counts as denied.
            var permissionCameraGranted = false
            var permissionAudioGranted = false
            PermissionRequest(activity)
                    .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .subscribe(
                            Consumer {
                                it?.run {
                                    // Any name other than CAMERA is taken as the audio result.
                                    if (it.name == Manifest.permission.CAMERA) {
                                        permissionCameraGranted = it.granted
                                    } else {
                                        permissionAudioGranted = it.granted
                                    }
                                }
                            },
                            ErrorIgnoringConsumer,
                            Action {
                                if (!permissionAudioGranted || !permissionCameraGranted) {
                                    val textPermissionDetail: String
                                    // Example: camera granted and audio denied selects only the
                                    // audio string, while both denied joins the two strings with a
                                    // comma.
                                    textPermissionDetail = if (!permissionAudioGranted && !permissionCameraGranted) {
                                        activity.getString(R.string.permission_camera) + "," +
                                                activity.getString(R.string.permission_audio)
                                    } else if (!permissionAudioGranted) {
                                        activity.getString(R.string.permission_audio)
                                    } else {
                                        activity.getString(R.string.permission_camera)
                                    }
                                    val desc = String.format(
                                            activity.getString(R.string.permission_solo_desc), textPermissionDetail)

                                    DialogUtils2.createDialog(activity, desc)!!.show()
                                }
                                // Runs on every completion, after the dialog if one was shown.
                                callback.onResult(permissionCameraGranted && permissionAudioGranted)
                            }
                    )


        }

        /**
         * Under the RxJava contract an error ends the stream without the completion action, so no
         * dialog or callback follows an error.
         */
        private object ErrorIgnoringConsumer : Consumer<Throwable> {
            @Throws(Exception::class)
            override fun accept(t: Throwable) {
                handleError(t)
            }

            fun handleError(e: Throwable) {
                // do nothing
            }
        }

    }
}
