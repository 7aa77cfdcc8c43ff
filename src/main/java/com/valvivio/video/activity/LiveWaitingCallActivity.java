/*
 * Waits on a one-to-one call to an anchor. handleIntent takes the SoloEntity from the DATA extra,
 * and initData marks the app as waiting and places the call. onImReceived reacts to the anchor's
 * accept, refusal or offline notice from the event bus. An accept that arrives before the call
 * reply is held in pendingAccept and replayed when the reply comes. onDestroy clears the waiting
 * mark and, unless an answer came, cancels the call.
 */
package com.valvivio.video.activity;

import android.content.Intent;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.chat.IMReceiveEntity;
import com.valvivio.video.bean.solo2.AnchorAcceptSoloEntity2;
import com.valvivio.video.bean.solo2.SoloEntity;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;

/**
 * The page of a one-to-one call that is waiting to be answered. The call's {@link SoloEntity}
 * comes in the "data" extra: the page calls its anchor, and the anchor's answer comes over the IM
 * socket. Closing the page before an answer cancels the call.
 */
public class LiveWaitingCallActivity extends BaseInjectActivity {

    /**
     * Null when the extra is missing or of another type.
     */
    private SoloEntity solo;
    /**
     * The call reply, null until callSolo succeeds; an accept that comes earlier must wait for it.
     */
    private AnchorAcceptSoloEntity2 call;
    /**
     * Set once an anchor's answer closed the page, so onDestroy skips the cancel.
     */
    private boolean answered;
    private IMReceiveEntity pendingAccept;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_waiting_call;
    }

    @Override
    protected void handleIntent(android.content.Intent intent) {
        Serializable data = intent.getSerializableExtra(DATA);
        solo = data instanceof SoloEntity ? (SoloEntity) data : null;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_waiting_call_close).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        TextView nameView = findViewById(R.id.tv_waiting_call_name);
        ((TextView) findViewById(R.id.tv_waiting_call_state)).setText(R.string.waiting_call_state);
        // The app is marked as waiting for the whole life of the page, and onDestroy clears the
        // mark.
        YZBApplication.getInstance().setWaiting(true);
        ApiClient.callSolo(this, solo.getName(), new f<AnchorAcceptSoloEntity2>() {
            @Override
            public void onSuccess(Response<AnchorAcceptSoloEntity2> response) {
                call = response.body();
                nameView.setText(call.getNickname());
                // An accept that came over IM before this reply is replayed now, so the solo page
                // opens with the call data.
                if (pendingAccept != null) {
                    onImReceived(pendingAccept);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImReceived(IMReceiveEntity entity) {
        // Accept, refusal and offline are checked in that order and only the first found is
        // handled. An entity with none of them returns at once and leaves the page waiting.
        if (entity.getAnchor_accept() != null) {
            if (call == null) {
                pendingAccept = entity;
                return;
            }
            // The caller's name is added to the call before the call is handed to
            // LiveSoloActivity.
            call.setClientName(solo.getName());
            startActivity(new Intent(this, LiveSoloActivity.class).putExtra(DATA, call));
        } else if (entity.getAnchor_refuse() != null) {
            ToastUtils.show(this, R.string.solo_anchor_refuse);
        } else if (entity.getAnchor_offline() != null) {
            ToastUtils.show(this, R.string.solo_anchor_offline);
        } else {
            return;
        }
        // Reached only for a handled answer, so answered is true before finish and onDestroy does
        // not cancel.
        answered = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        YZBApplication.getInstance().setWaiting(false);
        if (!answered) {
            // Any close without an answer, whether by the close button or by back, sends the
            // cancel for the anchor's name.
            ApiClient.cancelSoloCall(null, solo.getName(), new f<String>() {
                @Override
                public void onSuccess(Response<String> response) {
                }
            });
        }
        super.onDestroy();
    }
}
