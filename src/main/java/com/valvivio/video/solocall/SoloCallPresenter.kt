/*
 * Runs an anchor's one-to-one call flow from the main activity. It checks camera and microphone
 * permissions before opening the live, dynamic, publish or shoot-video screens. It asks the server
 * to open call availability for a picked answer time. For incoming user calls it rings, shows a
 * dialog and reports the accept or decline. The calls share the weakly held activity, stored
 * preferences (solo id, heartbeat interval, live tip flag), the two permission flags and the
 * websocket client. Construction starts the websocket and registers on EventBus, so the owner has
 * to call unregisterEventBus when it is done.
 */
package com.valvivio.video.solocall

import android.Manifest
import android.app.Dialog
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.ccvideo.R
import com.lzy.okgo.b.f
import com.lzy.okgo.model.Response
import com.valvivio.video.activity.LivePrepareActivity
import com.valvivio.video.activity.live.LiveSoloActivity
import com.valvivio.video.activity_new.activity.userInfo.PulishDynamicActivity
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.chat.IMReceiveEntity
import com.valvivio.video.bean.eventbus.EventBusMessage
import com.valvivio.video.bean.solo2.AnchorAcceptSoloEntity2
import com.valvivio.video.bean.solo2.AnchorCallEntity2
import com.valvivio.video.callback.CallActionListener
import com.valvivio.video.callback.NumberCallback
import com.valvivio.video.chat.socket.WebSocketClient
import com.valvivio.video.dialog.CommonConfirmDialog
import com.valvivio.video.home.view.solo.SoloCallView
import com.valvivio.video.live.solo.SoloCallPlayer
import com.valvivio.video.live.solo.SoloManager
import com.valvivio.video.mvp.activity.FootheelsMainActivity
import com.valvivio.video.mvp.activity.ShootVideoActivity
import com.valvivio.video.net.ApiClient
import com.valvivio.video.prefs.UserPrefs
import com.valvivio.video.utils.DialogUtils2
import com.valvivio.video.utils.ToastUtils
import com.valvivio.video.utils.permission.PermissionRequest
import com.valvivio.video.utils.permission.PermissionResult

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The view receives loading and call-state callbacks. The activity is held weakly, so every UI
 * step first checks that it still exists.
 */
class SoloCallPresenter(private val view: SoloCallView, activityRef: WeakReference<FootheelsMainActivity>) {

    /**
     * Codes passed to startByType. Each one picks the screen or action that runs once both
     * permissions are granted.
     */
    val typeLive = 1
    val typeDynamic = 2
    val typePublishDynamic = 3
    val typeShootVideo = 4 //拍摄视频

    /**
     * Keeps the last missing-permission dialog so a second one is not stacked while it is still
     * showing.
     */
    private var dialog: Dialog? = null
    private var activityRef: WeakReference<FootheelsMainActivity> = activityRef

    private var preferences: UserPrefs = UserPrefs.getInstance(activityRef.get())
    /**
     * Started when a user call arrives and stopped on every outcome of the call dialog.
     */
    private lateinit var soloPlayer: SoloCallPlayer
    lateinit var webSocketClient: WebSocketClient
        private set
    /**
     * Set per permission by onPermissionResult during a request. They are not reset first, so
     * values from an earlier request stay until a new result overwrites them.
     */
    var cameraGranted = false
    var audioGranted = false

    init {
        initWebSocket()
        EventBus.getDefault().register(this)
        soloPlayer = SoloCallPlayer()
    }

	/**
	 * Fetches the shared client for the current activity and initialises it. It is called from
	 * init and is public, so it can be run again.
	 */
	fun initWebSocket() {
        webSocketClient = WebSocketClient.getInstance(activityRef.get())
        webSocketClient.init()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: EventBusMessage) {
        // Code 22 runs the full stop (player release, view update, server request). Codes 23 and
        // 24 only update the view. Any other code is ignored.
        when {
            message.what == 22 -> stopSolo()
            message.what == 23 -> view.onSoloCallStarted()
            message.what == 24 -> view.onSoloCallStopped()
        }
    }

    /**
     * 启动
     */
    fun startByType(type: Int) {
        // Returns silently once the activity is gone.
        if (getActivityForUi() == null) return
        val activity = activityRef.get()!!
        // The request emits one PermissionResult per permission, and each is stored by
        // onPermissionResult. The completion Action then reads both flags. Errors are swallowed
        // without feedback.
        PermissionRequest(activity)
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(Consumer<PermissionResult> { onPermissionResult(it) },
                        Consumer<Throwable> {
                        },
                        Action {
                            if (cameraGranted && audioGranted) {
                                view.onPermissionsGranted()
                                // The live tip flag is written only on the granted path.
                                preferences.putBoolean("key_show_live_tip", true)
                                when (type) {
                                    typeLive -> {
                                        val intent = Intent(getActivityForUi(), LivePrepareActivity::class.java)
                                        getActivityForUi()!!.startActivity(intent)
                                    }
                                    // This type opens no screen directly. It first asks for an
                                    // answer time, which leads into callAnchor.
                                    typeDynamic -> showNumberPicker()
                                    typePublishDynamic -> {
                                        getActivityForUi()!!.startActivity(Intent(getActivityForUi(), PulishDynamicActivity::class.java))
                                    }
                                    typeShootVideo -> {
                                        getActivityForUi()!!.startActivity(Intent(getActivityForUi(), ShootVideoActivity::class.java))
                                    }
                                }
                            } else {
                                // Builds the missing-permission text. It joins both names with a
                                // comma when both are denied, otherwise it names only the denied
                                // one. For example, camera granted and audio denied gives only the
                                // audio string.
                                val strings = if (!audioGranted && !cameraGranted) "${getActivityForUi()!!.getString(R.string.permission_camera)},${getActivityForUi()!!.getString(R.string.permission_audio)}" else {
                                    if (!audioGranted) {
                                        getActivityForUi()!!.getString(R.string.permission_audio)
                                    } else {
                                        getActivityForUi()!!.getString(R.string.permission_camera)
                                    }
                                }
                                // Skips while a dialog is already showing, so repeated taps do not
                                // stack dialogs.
                                if (dialog?.isShowing == true) {
                                    return@Action
                                }
                                dialog = DialogUtils2.create(getActivityForUi(), String.format(getActivityForUi()!!.getString(R.string.permission_audio_desc), strings))
                                dialog!!.show()
                            }
                        })
    }

    private fun onPermissionResult(result: PermissionResult?) {
        result?.run {
            // Only camera and audio are requested, so any result not named CAMERA is treated as
            // the audio result.
            if (result.name == Manifest.permission.CAMERA) {
                cameraGranted = result.granted
            } else {
                audioGranted = result.granted
            }
        }
    }


    private fun showNumberPicker() {
        // The picked number is passed as answerTime to callAnchor after the loading state is
        // shown.
        DialogUtils2.showNumberPickerDialog(getActivityForUi(), 10, 0, object : NumberCallback {
            override
            fun onNumber(number: Int) {
                view.showLoading(true)
                callAnchor(number)
            }
        })
    }

    private fun getActivityForUi(): FragmentActivity? = activityRef.get()

    fun callAnchor(answerTime: Int) {
        ApiClient.requestAnchorCall(activityRef.get(), answerTime, "", object : f<AnchorCallEntity2>() {
            override fun onSuccess(response: Response<AnchorCallEntity2>?) {
                val entity = response!!.c()
                view.showLoading(false)
                // On a non-null entity, mlId is stored as the solo id, the heartbeat interval is
                // saved, the view is told the call started and the answer time is kept on the
                // application. Loading is hidden on success, onError and onLotusError alike.
                if (entity != null) {
                    preferences.putString("key_solo_id", entity.mlId.toString())//使用mlid做连线id
					saveHeartbeatInterval(entity.heartBtInt)
                    view.onSoloCallStarted()
                    val yzbApp: YZBApplication = YZBApplication.getInstance()
                    yzbApp.setStreamPosition(answerTime)
                }
            }

            override fun onError(response: Response<AnchorCallEntity2>?) {
                super.onError(response)
                view.showLoading(false)
            }

            override fun onFinish() {
                super.onFinish()
            }

            // For server-reported errors, the message is shown as a toast before loading is
            // hidden.
            override fun onLotusError(code: Int, message: String?) {
                super.onLotusError(code, message)
                ToastUtils.showMessage(activityRef.get(), message)
                view.showLoading(false)
            }
        })
    }

	/**
	 * Runs on the UI thread because it plays sound and shows a dialog. It does nothing if the
	 * activity is gone. Every dialog outcome stops the ringing, and decline-and-stop also ends
	 * solo mode.
	 */
	fun onUserCall(userCall: IMReceiveEntity.UserCall) {
        getActivityForUi()?.runOnUiThread {
            soloPlayer.play(activityRef.get())
            activityRef.get()?.showUserCallDialog(userCall, object : CallActionListener {
                override fun onDeclineAndStop() {
                    acceptSoloRequest(userCall.user, 0)
                    stopSolo()
                    soloPlayer.stop()
                }

                override fun onDecline() {
                    acceptSoloRequest(userCall.user, 0)
                    soloPlayer.stop()
                }

                override fun onAccept() {
                    acceptSoloRequest(userCall.user, 1)
                    soloPlayer.stop()
                }

                override fun onCancel() {
                    soloPlayer.stop()
                }
            })
        }
    }

    /**
     * A type of 1 accepts and 0 declines. A null or empty user skips the server call entirely.
     * soloStarting is raised before an accept request and dropped again on any error, while
     * success leaves it raised.
     */
    private fun acceptSoloRequest(user: String?, type: Int) {
        if (user.isNullOrEmpty()) return
        if (type == 1) LiveSoloActivity.soloStarting = true
        ApiClient.acceptSoloCall(activityRef.get(), user, type == 1, object : f<AnchorAcceptSoloEntity2>() {//接受请求
            override fun onSuccess(response: Response<AnchorAcceptSoloEntity2>?) {
                val entity: AnchorAcceptSoloEntity2? = response!!.c()
                // A decline ignores the response. Only an accept with a non-null entity opens the
                // solo screen, with the caller's name copied onto the entity.
                if (type == 1) {
                    if (entity != null) {
                        entity.clientName = user
                        openSoloActivityFor(entity)
                    }
                }
            }

            override fun onLotusError(code: Int, message: String?) {
                super.onLotusError(code, message)
                LiveSoloActivity.soloStarting = false
                // When an accept fails with code 60009, a confirm dialog with the
                // solo_active_is_freez text is shown, but only while the activity is not
                // finishing.
                if (type == 1 && code == 60009 && getActivityForUi() != null) {
                    val activity = getActivityForUi()
                    if (!activity?.isFinishing!!) {
                        CommonConfirmDialog(getActivityForUi()!!, getActivityForUi()?.getString(R.string.solo_active_is_freez)).show()
                    }
                }
            }

            override fun onError(response: Response<AnchorAcceptSoloEntity2>?) {
                super.onError(response)
                LiveSoloActivity.soloStarting = false
            }
        })
    }

	private fun openSoloActivityFor(entity: AnchorAcceptSoloEntity2?) {
        if (getActivityForUi() == null) return
        // A null entity shows a network error toast instead of opening the screen.
        if (entity == null) {
            ToastUtils.show(getActivityForUi()!!, R.string.network_error_cant_chat)
            return
        }
        val intent = Intent(getActivityForUi(), LiveSoloActivity::class.java)
        // The entity is marked as the anchor side and handed to LiveSoloActivity under the "data"
        // extra.
        entity.anchor = true
        intent.putExtra("data", entity)
        getActivityForUi()?.startActivity(intent)
    }

	/**
	 * The interval is both persisted and pushed to SoloManager, so the stored value and the one in
	 * use match.
	 */
	private fun saveHeartbeatInterval(interval: Int) {
		preferences.putInt("heart_beat_interval", interval)
		SoloManager.getInstance().setHeartbeatInterval(interval)
	}

    fun stopSolo() {
        // The local stop and the view update happen at once, whatever the server answers. The solo
        // id is removed only when the stop request succeeds, so a failed request leaves it stored.
        releaseSoloPlayer()
        view.onSoloCallStopped()
        ApiClient.stopSoloCall(activityRef.get(), "", object : f<String>() {
            override fun onSuccess(response: Response<String>?) {
                preferences.remove("key_solo_id")
            }
        })
    }

    /**
     * Drops the registration made in init. Without this call, EventBus keeps a reference to the
     * presenter and keeps delivering events to it.
     */
    fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Stops the session held by SoloManager, not the ringing from soloPlayer.
     */
    fun releaseSoloPlayer() {
        SoloManager.getInstance().stop()
    }
}
