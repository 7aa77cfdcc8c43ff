package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.bean.video2.LiveAuth;
import com.valvivio.video.live.AskForLiveActivity;
import com.valvivio.video.net.ApiClient;

/**
 * The screen before going live. It asks the server whether the user may go live; until the
 * application's steps are all done it opens AskForLiveActivity with them instead.
 */
public class LivePrepareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiClient.checkLiveAuth(this, 1, new f<LiveAuth>() {
            @Override
            public void onSuccess(Response<LiveAuth> response) {
                LiveAuth liveAuth = response.c();
                if (liveAuth != null && !liveAuth.isPassed()) {
                    Intent intent = new Intent(LivePrepareActivity.this, AskForLiveActivity.class);
                    intent.putExtra("liveAuth", liveAuth);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
