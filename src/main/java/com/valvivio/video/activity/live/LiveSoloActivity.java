package com.valvivio.video.activity.live;

import android.os.Bundle;
import android.widget.TextView;

import com.brivatix.ui.view.PrivateChatConnectingView;
import com.ccvideo.R;
import com.valvivio.video.bean.solo2.AnchorAcceptSoloEntity2;
import com.valvivio.video.utils.ToastUtils;

/**
 * A one-to-one call that was accepted (its {@link AnchorAcceptSoloEntity2} in the "data" extra):
 * the other side's avatar and name while the call connects, and a button that hangs up.
 */
public class LiveSoloActivity extends BaseLiveSoloActivity {

    /** Raised while an accepted call is on its way to this screen. */
    public static boolean soloStarting;

    private AnchorAcceptSoloEntity2 solo;
    private PrivateChatConnectingView connectingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        soloStarting = false;
        setContentView(R.layout.activity_live_solo);
        solo = (AnchorAcceptSoloEntity2) getIntent().getSerializableExtra("data");
        liveId = solo.getSolo_id();
        connectingView = findViewById(R.id.live_solo_connecting);
        ((TextView) findViewById(R.id.live_solo_name)).setText(solo.getNickname());
        findViewById(R.id.live_solo_hang_up).setOnClickListener(v -> finish());
    }

    @Override
    protected void onLayoutReady() {
        getLiveController();
        connectingView.setAvatar(solo.getLogourl());
        connectingView.startHalo();
    }

    @Override
    protected void onLiveStop() {
        connectingView.stopHalo();
    }

    @Override
    public void onNetworkFailed() {
        ToastUtils.show(this, R.string.network_error_cant_chat);
        finish();
    }
}
