package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.valvivio.video.activity_new.easylive.EasyLiveLastedActivity;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.mvp.activity.FootheelsMainActivity;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.FriendsEndpoints;
import server.LiveEndpoints;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room: watching a live, its gifts and its games. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveRoomTest {

    private Application app;
    private StandInServer server;
    private JsonObject savedParams;
    private String me;

    @Before
    public void setUp() {
        server = AppDriver.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        savedParams = server.store().catalogue.getAsJsonObject("server_params").deepCopy();
        server.store().catalogue.getAsJsonObject("server_params").addProperty("home_page", 0);
    }

    @After
    public void tearDown() {
        OkGo.getInstance().cancelAll();
        WebSocketClient.getInstance(app).close();
        server.store().catalogue.add("server_params", savedParams);
    }

    @Test
    public void aLiveOfTheLatestListOpensItsRoomWithTheAnchorAndViewersAndAViewerJoiningShowsTheEntryBanner() throws Exception {
        logInHome();
        String anchor = newUser();
        String early = newUser();
        String vid = FriendsEndpoints.of(server).publishVideo(anchor, "Evening show", true);
        LiveEndpoints.of(server).enter(early, vid);
        Activity room = openRoom(vid, "Evening show");

        assertTrue(AppDriver.idleUntil(() -> text(room, R.id.tv_anchor_name).equals(nickname(anchor)), 5000));
        View viewers = room.findViewById(R.id.ll_live_viewers);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(viewers).size() == 2, 5000));
        assertEquals(java.util.Arrays.asList(nickname(early), nickname(me)), AppDriver.texts(viewers));

        assertTrue(AppDriver.idleUntil(() -> WebSocketClient.getInstance(app).isConnected(), 5000));
        String late = newUser();
        LiveEndpoints.of(server).enter(late, vid);
        View banner = room.findViewById(R.id.join_animation_level1_rl);
        assertTrue("the entry banner shows", AppDriver.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return banner.getVisibility() == View.VISIBLE && text(room, R.id.level1_tv1).equals(nickname(late));
        }, 5000));
        assertEquals("3", text(room, R.id.tv_watching_count));
    }

    // ---- steps ----

    /** A new user logs in: the home page he lands on, once the server's params are in. */
    private Activity logInHome() throws Exception {
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        Intent home = AccountsTest.logIn(AccountsTest.openLoginPage().get(), phone, "secret1");
        assertEquals(FootheelsMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(AppDriver.idleUntil(() -> UserPrefs.getInstance(app).getInt("home_page_vedio", -10) != -10, 5000));
        return AppDriver.start(home).get();
    }

    /** Taps the live of the title in the latest lives page: its room, playing. */
    private Activity openRoom(String vid, String title) {
        Activity latest = AppDriver.start(new Intent(app, EasyLiveLastedActivity.class)).get();
        RecyclerView list = latest.findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(list).contains(title), 5000));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(title)) {
                list.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(latest).getNextStartedActivity();
        assertEquals(ShareUtils.PLAYER_ACTIVITY, opened.getComponent().getClassName());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + server.port() + "/video/play/" + vid),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        return AppDriver.start(opened).get();
    }

    private String newUser() throws Exception {
        return AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
    }

    private String nickname(String name) {
        return server.store().accountByName(name).nickname;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
