/*
 * Runs the anchor's path from camera preview to streaming. onCreate wires the buttons and asks for
 * permissions. Once they are granted, checkLiveAuth asks the server about the live permission, and
 * only a passed result lets startPreview create the streamer with a beauty filter. The start
 * button then calls startLive, which takes a vid and push url from the server and starts pushing.
 * A non-null vid marks the live as on air and turns the same button into stopLive. onResume,
 * onPause and onDestroy pass the lifecycle on to the streamer manager.
 */
package com.valvivio.video.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.fragment.BeautyToggleFragment;
import com.ccvideo.R;
import com.google.gson.JsonObject;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.dialog.AnchorTaskDialog;
import com.valvivio.video.activity_new.dialog.ChangeLivePermissionDialog;
import com.valvivio.video.adapter.lists.ManagerListAdapter;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.bean.video2.LiveAuth;
import com.valvivio.video.live.AskForLiveActivity;
import com.valvivio.video.live.PkAssignDialog;
import com.valvivio.video.mvp.KsyStreamerManager;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.permission.PermissionHelper;

import java.util.ArrayList;

/**
 * The screen before and while going live: with the camera and microphone granted and the live
 * permission passed, it shows the camera preview with the beauty switch and sliders; the button
 * puts the live on air and pushes the stream, and again takes it off; on air, the anchor sees his
 * room's managers and sets who may watch. Until the application's steps
 * are all done it opens AskForLiveActivity with them instead.
 */
public class LivePrepareActivity extends AppCompatActivity {

    /**
     * Null until startPreview runs after the permission check. startLive, onResume, onPause and
     * onDestroy check it before use; stopLive runs only once vid is set, which startLive does only
     * with a manager present.
     */
    private KsyStreamerManager streamerManager;
    private Button startButton;
    /** The vid of the live on air, null before. */
    private String vid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_prepare);
        startButton = findViewById(R.id.live_prepare_start);
        // One button toggles on vid: when it is null the tap starts the live, and when it is set
        // the tap stops it.
        startButton.setOnClickListener(v -> {
            if (vid == null) {
                startLive();
            } else {
                stopLive();
            }
        });
        findViewById(R.id.live_prepare_managers).setOnClickListener(v -> showManagers());
        // The dialog's confirmed permission and prices are sent for the current vid, and success
        // is confirmed with a toast.
        findViewById(R.id.live_prepare_permission).setOnClickListener(v -> new ChangeLivePermissionDialog(this,
                new ChangeLivePermissionDialog.PermissionListener() {
                    @Override
                    public void onConfirm(int livePermission, String previousPrice, String nextPrice) {
                        ApiClient.updateLivePermission(LivePrepareActivity.this, vid, livePermission, previousPrice, nextPrice, new f<String>() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ToastUtils.show(LivePrepareActivity.this, R.string.operate_success);
                            }

                            @Override
                            protected boolean enableErrorToast() {
                                return true;
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show());
        // A refusal closes the screen, since the preview and the stream need the camera and
        // microphone.
        PermissionHelper.Companion.requestPermissions(this, granted -> {
            if (granted) {
                checkLiveAuth();
            } else {
                finish();
            }
        });
    }

    private void checkLiveAuth() {
        ApiClient.checkLiveAuth(this, 1, new f<LiveAuth>() {
            @Override
            public void onSuccess(Response<LiveAuth> response) {
                LiveAuth liveAuth = response.c();
                // A LiveAuth that is not passed is handed to AskForLiveActivity and this screen
                // closes. A passed one starts the preview. With none, nothing happens and no
                // preview exists, so startLive returns early.
                if (liveAuth != null && !liveAuth.isPassed()) {
                    Intent intent = new Intent(LivePrepareActivity.this, AskForLiveActivity.class);
                    intent.putExtra("liveAuth", liveAuth);
                    startActivity(intent);
                    finish();
                } else if (liveAuth != null) {
                    startPreview();
                }
            }
        });
    }

    private void startPreview() {
        // The preview is drawn on the GLSurfaceView from the layout.
        streamerManager = new KsyStreamerManager(this, (GLSurfaceView) findViewById(R.id.live_prepare_preview));
        ImgBeautyProFilter beautyFilter = new ImgBeautyProFilter(streamerManager.getStreamer().getGLRender(), this);
        // The beauty filter is set on the streamer's image-texture filters. The same instance is
        // given to BeautyToggleFragment, so the fragment acts on the filter that processes the
        // pushed frames.
        streamerManager.getStreamer().getImgTexFilterMgt().setFilter(beautyFilter);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.live_prepare_beauty, new BeautyToggleFragment(beautyFilter))
                .commit();
    }

    private void startLive() {
        // Before the preview exists there is nothing to stream, so the tap does nothing.
        if (streamerManager == null) {
            return;
        }
        // The title extra is optional; without it an empty title is sent.
        String title = getIntent().getStringExtra("extra_live_activity_title");
        ApiClient.startLive(this, title == null ? "" : title, new f<JsonObject>() {
            @Override
            public void onSuccess(Response<JsonObject> response) {
                JsonObject live = response.c();
                // Without a reply object nothing changes and vid stays null, so the button still
                // starts the live.
                if (live == null || streamerManager == null) {
                    return;
                }
                // Setting vid is what flips the button to stopLive. The push url from the same
                // reply is set on the streamer before startStream.
                vid = live.get("vid").getAsString();
                streamerManager.getStreamer().setUrl(live.get("push_url").getAsString());
                streamerManager.getStreamer().startStream();
                startButton.setText(R.string.live_prepare_stop);
                // The tasks, PK and room views appear only once the live is on air, and the PK
                // dialog gets this live's vid.
                View tasks = findViewById(R.id.live_prepare_tasks);
                tasks.setVisibility(View.VISIBLE);
                tasks.setOnClickListener(v -> new AnchorTaskDialog(LivePrepareActivity.this, "live").show());
                View pk = findViewById(R.id.live_prepare_pk);
                pk.setVisibility(View.VISIBLE);
                pk.setOnClickListener(v -> new PkAssignDialog(LivePrepareActivity.this, vid).show());
                findViewById(R.id.live_prepare_room).setVisibility(View.VISIBLE);
            }
        });
    }

    /** The managers of the anchor's room, from the server; each can be removed. */
    private void showManagers() {
        // The managers are looked up by the signed-in user's name from UserPrefs.
        ApiClient.getManagerList(this, UserPrefs.getInstance(this).getUserName(), new f<UserEntityArray>() {
            @Override
            public void onSuccess(Response<UserEntityArray> response) {
                // The users are copied into a new ArrayList, which the adapter receives and whose
                // size goes into the title.
                ArrayList<UserEntity> users = new ArrayList<>(response.body().getUsers());
                ManagerListAdapter adapter = new ManagerListAdapter(users, LivePrepareActivity.this);
                AlertDialog dialog = new AlertDialog.Builder(LivePrepareActivity.this)
                        .setTitle(getString(R.string.card_managers, users.size()))
                        .setAdapter(adapter, null)
                        .show();
                // The listener is set after show. It keeps the title's count in step with removals
                // and dismisses the dialog when no managers are left.
                adapter.setListener(new ManagerListAdapter.OnChangeListener() {
                    @Override
                    public void onEmpty() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCountChanged(int count) {
                        dialog.setTitle(getString(R.string.card_managers, count));
                    }
                });
            }
        });
    }

    private void stopLive() {
        // The stream stops locally before the server is told. The request gets the application
        // context rather than this activity, which finishes without waiting for the reply.
        streamerManager.getStreamer().stopStream();
        ApiClient.stopLive(getApplicationContext(), vid, new f<String>() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (streamerManager != null) {
            // The manager follows the activity's resume and pause. Both steps are skipped before
            // the preview exists.
            streamerManager.resume();
        }
    }

    @Override
    protected void onPause() {
        if (streamerManager != null) {
            streamerManager.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closing while streaming also ends the live on the server, and release then frees the
        // streamer.
        if (vid != null && streamerManager != null && streamerManager.getStreamer().isStreaming()) {
            stopLive();
        }
        if (streamerManager != null) {
            streamerManager.release();
        }
        super.onDestroy();
    }
}
