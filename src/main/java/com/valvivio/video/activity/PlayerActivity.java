/*
 * Plays the video whose id arrives in the intent and, when the server marks it live, turns the
 * screen into a live room. onCreate asks VIDEO_WATCH for the video, starts the player on its play
 * address and, for a live, calls enterRoom. enterRoom wires the room views, registers for EventBus
 * events, starts the socket client and loads the viewers and the anchor's managers. Room events
 * then arrive on the main thread in onRoomEvent, while sendGift and the card and chat dialogs work
 * off the same vid and anchorName. onDestroy always releases the player but tears the room down
 * only if enterRoom ran.
 */
package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.chat.IMReceiveEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.live.RoomGames;
import com.valvivio.video.dialog.UserInfoDialog;
import com.valvivio.video.fragment.VipCenterFragment;
import com.valvivio.video.live.LiveChatDialog;
import com.valvivio.video.live.listener.LiveActionListener;
import com.valvivio.video.mvp.activity.RechargeActivity;
import com.valvivio.video.mvp.view.gift.GiftDialog;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.DialogUtils2;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.view.JoinAnimationView;
import com.valvivio.video.view.gift.GiftPresenter;
import com.valvivio.video.view_new.media2.IjkVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The player screen: the video or live of "extra_video_id", played from the address the server
 * gives for it. A live is a room: its anchor, its viewers from the server, and the
 * entry banner of each viewer who joins, pushed over the IM socket, the card of a viewer tapped
 * (with the private chat inside the room), and the gift panel whose gifts go to the anchor. Each
 * gift sent in the room comes back over the socket and plays there: its sender's banner and its
 * animation, or a graffiti's points.
 */
public class PlayerActivity extends BasePlayerActivity {

    private IjkVideoView videoView;
    /**
     * Set only in enterRoom, so onDestroy treats it being non-null as the sign that the room was
     * entered and must be torn down.
     */
    private JoinAnimationView joinAnimationView;
    private GiftPresenter giftPresenter;
    private GraffitiDisplayView graffitiDisplay;
    private LinearLayout viewers;
    private TextView watchingCount;
    /**
     * The video id from the intent; sent as the vid parameter of the watch, enter, gift and leave
     * requests.
     */
    private String vid;
    /**
     * The anchor's account name, not the shown nickname; it is set from the watch response and
     * read by RoomGames, the manager request and the gift dialog's target, so enterRoom must run
     * after it is set.
     */
    private String anchorName;
    private GiftDialog giftDialog;
    private RoomGames roomGames;
    /**
     * The loaded video, handed to the user card; assigned before enterRoom runs.
     */
    private VideoEntity2 video;
    /**
     * At most one private chat dialog is kept: startChat replaces it and onDestroy releases it.
     */
    private LiveChatDialog liveChat;
    /** The names of the room's managers, from the server. */
    private final Set<String> managers = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        videoView = findViewById(R.id.ijk_player);
        vid = getIntent().getStringExtra(ShareUtils.EXTRA_VIDEO_ID);
        final TextView title = findViewById(R.id.tv_video_title);
        final TextView anchor = findViewById(R.id.tv_anchor_name);
        // The player starts only from the server's answer, since the play address is not in the
        // intent.
        OkGo.<VideoEntity2>post(ApiUrls.VIDEO_WATCH).tag(this)
                .params("vid", vid)
                .executeLotus(new f<VideoEntity2>() {
                    @Override
                    public void onSuccess(Response<VideoEntity2> response) {
                        VideoEntity2 video = response.body();
                        // A finishing screen, a missing body or an empty play address stops here,
                        // so nothing plays and the room is never entered.
                        if (isFinishing() || video == null || TextUtils.isEmpty(video.getPlay_url())) {
                            return;
                        }
                        title.setText(video.getTitle());
                        anchor.setText(video.getNickname());
                        // Stored before enterRoom is called, because enterRoom and everything it
                        // starts read it.
                        anchorName = video.getName();
                        PlayerActivity.this.video = video;
                        videoView.setVideoPath(video.getPlay_url());
                        videoView.start();
                        // Only getLiving() == 1 counts as live; any other value plays the video
                        // without the room.
                        if (video.getLiving() == 1) {
                            enterRoom();
                        }
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
    }

    /**
     * Runs once, from the watch response, and builds every room view and listener before its two
     * requests go out.
     */
    private void enterRoom() {
        viewers = findViewById(R.id.ll_live_viewers);
        watchingCount = findViewById(R.id.tv_watching_count);
        joinAnimationView = findViewById(R.id.join_animation_view);
        joinAnimationView.resetListener();
        findViewById(R.id.rl_live_room).setVisibility(View.VISIBLE);
        ViewGroup giftArea = findViewById(R.id.fl_gift_anim);
        giftPresenter = new GiftPresenter(giftArea, giftArea, new WeakReference<>(null));
        giftPresenter.setPrefix(getString(R.string.receive_gift_tip));
        giftPresenter.setSuffix(getString(R.string.gift_sent_label));
        graffitiDisplay = findViewById(R.id.graffiti_display_view);
        findViewById(R.id.tv_live_gift).setOnClickListener(v -> openGiftDialog());
        // Registered here rather than in onCreate, so only a live screen receives room events;
        // onDestroy unregisters under the matching condition.
        EventBus.getDefault().register(this);
        roomGames = new RoomGames(this, (ViewGroup) findViewById(R.id.rl_live_room), vid, anchorName);
        WebSocketClient.getInstance(this).init();
        OkGo.<UserEntityArray>post(ApiUrls.LIVE_ENTER).tag(this)
                .params("vid", vid)
                .executeLotus(new f<UserEntityArray>() {
                    @Override
                    public void onSuccess(Response<UserEntityArray> response) {
                        // Each returned user becomes a row in the viewer strip, and the watching
                        // count follows from the rows.
                        if (isFinishing() || response.body().getUsers() == null) {
                            return;
                        }
                        for (UserEntity user : response.body().getUsers()) {
                            addViewer(user.getName(), user.getNickname());
                        }
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
        // Fills managers asynchronously; until it answers, isManager on a user card returns false
        // for everyone.
        ApiClient.getManagerList(this, anchorName, new f<UserEntityArray>() {
            @Override
            public void onSuccess(Response<UserEntityArray> response) {
                if (response.body().getUsers() == null) {
                    return;
                }
                for (UserEntity user : response.body().getUsers()) {
                    managers.add(user.getName());
                }
            }
        });
    }

    private void openGiftDialog() {
        // Built once and reused: the VIP flag is read from the current user only at creation,
        // while assets and packages are refreshed on every open.
        if (giftDialog == null) {
            User me = YZBApplication.getCurrentUser();
            giftDialog = new GiftDialog(this, me != null && me.getVip() == 1);
            giftDialog.setTargetUid(anchorName);
            giftDialog.setDonateTip(vid);
            giftDialog.setListener(new GiftDialog.GiftDialogListener() {
                @Override
                public void onCashIn() {
                    startActivity(new Intent(PlayerActivity.this, RechargeActivity.class));
                }

                @Override
                public void onVipOpen(int condition) {
                    startActivity(new Intent(PlayerActivity.this, VipCenterActivity.class)
                            .putExtra(VipCenterFragment.TYPE_KEY, condition));
                }

                @Override
                public void onGiftSend(GiftAllBean.GiftsBean entity) {
                    sendGift(entity);
                }

                @Override
                public void onTargetUpdated(String target) {
                }
            });
        }
        giftDialog.refreshAssets();
        giftDialog.refreshPackages();
        giftDialog.show();
    }

    /** Sends one of the gift to the anchor; an e-coin balance short of its cost opens the recharge dialog instead. */
    private void sendGift(GiftAllBean.GiftsBean gift) {
        final UserPrefs prefs = UserPrefs.getInstance(this);
        // Only cost type 1 is checked against the cached e-coin balance: a cost of 100 with 80
        // cached opens the recharge dialog and sends nothing. Other cost types go straight to the
        // server.
        if (gift.getCostType() == 1 && gift.getCost() > prefs.getLong("key_param_asset_e_coin_account", 0L)) {
            DialogUtils2.showRechargeDialog(this, false, false);
            return;
        }
        OkGo.<MyAssetEntity>post(ApiUrls.SEND_GIFT).tag(this)
                .params("goodsId", String.valueOf(gift.getId()))
                .params("vid", vid)
                .params("name", anchorName)
                .params("number", "1")
                .executeLotus(new f<MyAssetEntity>() {
                    @Override
                    public void onSuccess(Response<MyAssetEntity> response) {
                        // The server answers with the new balances, which replace both cached
                        // values, so the check at the top sees the spend next time.
                        prefs.put("key_param_asset_e_coin_account", response.body().getEcoin());
                        prefs.put("key_param_asset_barley_account", response.body().getBarley());
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
    }

    private void addViewer(String name, String nickname) {
        TextView viewer = new TextView(this);
        viewer.setText(nickname);
        viewer.setOnClickListener(v -> showUserCard(name));
        viewer.setTextColor(getResources().getColor(R.color.white));
        viewers.addView(viewer);
        // The count is the number of rows, so it grows by one per addViewer call; a user added
        // twice is counted twice, and no code here removes rows.
        watchingCount.setText(String.valueOf(viewers.getChildCount()));
    }

    /**
     * Delivered on the main thread; a single event can carry both joins and a gift, and both are
     * handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomEvent(IMReceiveEntity event) {
        if (event.getUser_join() != null) {
            for (WatchingUserEntity user : event.getUser_join()) {
                addViewer(user.getName(), user.getNickname());
            }
            // The same join list goes to the entry-banner queue after the rows are added.
            joinAnimationView.enqueueUsers(event.getUser_join());
        }
        ChatGiftEntity gift = event.getGift();
        // A non-empty gm marks a graffiti gift. Other gifts go to the presenter with the mode
        // "remoteLianSong" when gcnt is above 1 (e.g. 3) and "normal" when it is 1 or less.
        if (gift != null && !TextUtils.isEmpty(gift.getGm())) {
            playGraffiti(gift);
        } else if (gift != null) {
            try {
                giftPresenter.sendGifts(Collections.singletonList(gift), gift.getGcnt() > 1 ? "remoteLianSong" : "normal");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /** Queues the graffiti for the room's display, whose player starts with the first one. */
    private void playGraffiti(ChatGiftEntity gift) {
        // A null list means the display has not started yet. The first graffiti loads the gift
        // catalog cached as JSON under "gift_list" (an empty list when parsing gives null) and
        // starts the loop; later gifts are only enqueued.
        if (graffitiDisplay.getList() == null) {
            List<GiftAllBean.GiftsBean> gifts = JsonUtils.fromJson(UserPrefs.getInstance(this).getString("gift_list"),
                    new TypeToken<List<GiftAllBean.GiftsBean>>() {
                    }.getType());
            graffitiDisplay.setList(gifts == null ? Collections.<GiftAllBean.GiftsBean>emptyList() : gifts);
            graffitiDisplay.startLoop();
        }
        graffitiDisplay.enqueue(gift);
    }

    /** Plays the animated entrance effect (anitype 3 or 5) the joining user wears. */
    public void showJoinAnimation(UserImageEntity image, WatchingUserEntity user) {
        try {
            // A FileNotFoundException from the presenter is only logged.
            giftPresenter.sendJoinImage(image, user);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** The card of a user in the room, opened by a tap on him. */
    private void showUserCard(String name) {
        // isManager checks only the managers set and ignores its anchorName argument; every other
        // action does nothing on this screen.
        LiveActionListener actions = new LiveActionListener() {
            @Override
            public boolean isManager(String userName, String anchorName) {
                return managers.contains(userName);
            }

            @Override
            public void reportVideo(String vid) {
            }

            @Override
            public void reportUser(String userName) {
            }

            @Override
            public void sendMessage(long id, String userName, String nickname) {
            }

            @Override
            public void cancelMicphone() {
            }

            @Override
            public void onFollowed() {
            }

            @Override
            public void onUnfollowed() {
            }
        };
        UserInfoDialog card = new UserInfoDialog(this);
        card.setActionListener(actions);
        // video is set by the time any card opens, because viewer rows exist only after the watch
        // response assigned it and called enterRoom.
        card.showUserInfo(new WeakReference<>(this), video, name, false, true, true, null, actions, 0, null, true, false);
    }

    /** Opens the private chat with the user inside the room. */
    public void startChat(String imUser, String nickname) {
        // Releasing the previous dialog first keeps a single chat alive.
        if (liveChat != null) {
            liveChat.release();
        }
        liveChat = new LiveChatDialog(this, imUser, true);
        liveChat.show(imUser, nickname);
    }

    /**
     * Playback follows the activity's visibility: paused here and restarted in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.releasePlayer();
        if (liveChat != null) {
            liveChat.release();
        }
        // This block runs only for a live, because only enterRoom sets joinAnimationView. It
        // resets the presenter, unregisters from EventBus, releases the room games and then tells
        // the server the viewer left, ignoring the result.
        if (joinAnimationView != null) {
            giftPresenter.reset();
            EventBus.getDefault().unregister(this);
            roomGames.release();
            OkGo.<Object>post(ApiUrls.LIVE_LEAVE).params("vid", vid).executeLotus(new f<Object>() {
                @Override
                public void onSuccess(Response<Object> response) {
                }
            });
        }
    }
}
