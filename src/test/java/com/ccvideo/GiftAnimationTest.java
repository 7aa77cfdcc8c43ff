/*
 * Robolectric tests of the live room's gift animations. A fresh user logs in with a given e-coin
 * balance and opens a live that another new account publishes, waiting until the room is shown,
 * the user is in its viewer list and the web socket is connected, so the server's gift pushes
 * reach the room. Gifts are sent through LiveRoomTest's gift-panel steps. playUntil then moves the
 * paused main looper's clock in 50 ms steps until the expected view state appears. Sender banners
 * are found by scanning the whole window for gift description views. tearDown cancels requests and
 * closes the socket between tests.
 */
package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.mvp.view.gift.GiftDialog;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.FriendsEndpoints;
import server.StandInServer;
import server.StartupEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room's gift animations: each gift sent plays its banner and its animation, a graffiti its points. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GiftAnimationTest {

    private Application app;
    private StandInServer server;
    /**
     * Account name of the sender, set by roomOfANewLive and used for its nickname and balance.
     */
    private String me;

    @Before
    public void setUp() {
        server = AppDriver.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() throws Exception {
        OkGo.getInstance().cancelAll();
        // Closes the room's web socket so the next test connects afresh.
        AppDriver.closeSocket();
    }

    @Test
    public void eachGiftSentInTheRoomPlaysItsSendersBannerAndItsAnimationByKind() throws Exception {
        Activity room = roomOfANewLive(100);
        String rocketArchive = null;
        // Keeps the animation archive of the goods whose id is 3, the last such entry if there are
        // several.
        for (GoodsEntity goods : ShareUtils.getGoodsList(app)) {
            rocketArchive = goods.getId() == 3 ? goods.getAni() : rocketArchive;
        }
        // Effectively final copy so the lambda below can read it.
        String archive = rocketArchive;
        // The frame animation needs its unpacked directory, so the test waits for it before
        // sending anything.
        assertTrue("the frame gift's frames are unpacked", AppDriver.idleUntil(() -> ShareUtils.getUnpackedDir(archive) != null, 5000));

        send(room, "Heart");
        // The banner must first exist, then stop being visible; both are checked in the same poll.
        assertTrue("the sender's banner tells the gift, then slides out", playUntil(() -> banner(room, "Heart") != null
                && banner(room, "Heart").getVisibility() != View.VISIBLE));
        assertEquals(nickname(me), ((TextView) banner(room, "Heart").findViewById(R.id.name_tv)).getText().toString());
        View picture = room.findViewById(R.id.anim_iv);
        assertTrue("the picture slides in", playUntil(() -> picture.getX() > 0));

        List<View> shown = new ArrayList<>();
        List<View> gone = new ArrayList<>();
        ((ViewGroup) picture.getParent().getParent()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                gone.add(child);
            }
        });
        send(room, "Rocket");
        assertTrue("the frames show, the picture being done, and go", playUntil(() -> gone.size() == 1));
        // Equal lists mean that the one view added was the view removed.
        assertEquals(shown, gone);
        assertNotNull(shown.get(0).findViewById(R.id.iv_anim));
        assertTrue(playUntil(() -> banner(room, "Rocket") != null));
        // 100 e-coins less the cost of the two gifts leaves 40 in the first entry of the server's
        // asset array.
        assertEquals(40, StartupEndpoints.of(server).asset(me)[0]);
    }

    @Test
    public void aGraffitiSentIsPlayedBackInTheRoomPointByPoint() throws Exception {
        Activity room = roomOfANewLive(30);
        GiftDialog panel = LiveRoomTest.openGiftPanel(room);
        LiveRoomTest.tapGift(panel, "Graffiti");
        View canvas = panel.findViewById(R.id.graffitiDrawView);
        LiveRoomTest.draw(canvas, 12);
        GraffitiDisplayView display = room.findViewById(R.id.graffiti_display_view);
        // Nothing has been played before sending.
        assertNull(display.getList());
        LiveRoomTest.click(panel.findViewById(R.id.send_gift_btn));

        assertTrue("the graffiti shows in the room", playUntil(() -> display.getVisibility() == View.VISIBLE));
        // The room replays the graffiti at the size it was drawn on the panel's canvas.
        assertEquals(canvas.getWidth(), display.getDisplayWidth());
        assertEquals(canvas.getHeight(), display.getDisplayHeight());
        assertTrue("and goes once its points are drawn", playUntil(() -> display.getVisibility() != View.VISIBLE));
    }

    // ---- steps ----

    /** A new user with the e-coins logs in and opens a new live from the latest lives. */
    private Activity roomOfANewLive(long ecoin) throws Exception {
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        // The balance is set on the server before logging in, so login stores it.
        StartupEndpoints.of(server).setEcoin(me, ecoin);
        AppDriver.start(AccountsTest.logIn(AccountsTest.openLoginPage().get(), phone, "secret1"));
        // Waits until the stored balance equals the given amount and the goods list has loaded,
        // because the gift panel depends on both.
        assertTrue(AppDriver.idleUntil(() -> UserPrefs.getInstance(app).getLong("key_param_asset_e_coin_account", -1) == ecoin
                && !ShareUtils.getGoodsList(app).isEmpty(), 5000));
        String anchor = AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
        // true publishes it as a live; its title is used again to pick the room from the list.
        String vid = FriendsEndpoints.of(server).publishVideo(anchor, "Gift show " + anchor, true);
        Activity room = LiveRoomTest.openRoom(vid, "Gift show " + anchor);
        // the server pushes the room's gifts to those who entered it
        String nickname = server.store().accountByName(me).nickname;
        // Waits up to 5000 for the room to show, for the user's nickname among its viewers and for
        // a connected socket.
        assertTrue(AppDriver.idleUntil(() -> room.findViewById(R.id.rl_live_room).getVisibility() == View.VISIBLE
                && AppDriver.texts(room.findViewById(R.id.ll_live_viewers)).contains(nickname)
                && WebSocketClient.getInstance(app).isConnected(), 5000));
        return room;
    }

    private static void send(Activity room, String gift) {
        GiftDialog panel = LiveRoomTest.openGiftPanel(room);
        LiveRoomTest.tapGift(panel, gift);
        // Uses the same panel steps as LiveRoomTest, so a send here matches a user's taps there.
        LiveRoomTest.click(panel.findViewById(R.id.send_gift_btn));
    }

    /** Lets the room's clock run, 50 ms a step, until done. */
    private static boolean playUntil(BooleanSupplier done) {
        // Each poll advances the paused looper by 50 ms of virtual time before checking.
        // Animations therefore progress even though no real time passes, up to the 8000 limit
        // given to idleUntil.
        return AppDriver.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        }, 8000);
    }

    /** The sender banner that tells the gift, if any. */
    private static View banner(Activity room, String gift) {
        List<View> descriptions = new ArrayList<>();
        collect(room.getWindow().getDecorView(), R.id.tv_gift, descriptions);
        for (View description : descriptions) {
            // The banner is the description's grandparent, and the first one whose text ends with
            // the gift name is returned.
            View banner = (View) description.getParent().getParent();
            if (((TextView) description).getText().toString().endsWith(gift)) {
                return banner;
            }
        }
        return null;
    }

    /**
     * Pre-order walk over the whole tree, the view itself included, adding every view with the id
     * in the order met.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    private String nickname(String name) {
        return server.store().accountByName(name).nickname;
    }
}
