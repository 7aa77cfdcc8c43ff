package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.valvivio.video.activity.RemarkActivity;
import com.valvivio.video.activity_new.TrendsDetailActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.chat_new.activity.SingleChatActivity;
import com.valvivio.video.mvp.activity.FootheelsMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import server.DiscoverEndpoints;
import server.FriendsEndpoints;
import server.StandInServer;
import server.UsersEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** User pages: another user's and one's own, fans and following, contributor ranks, guards. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UsersTest {

    private Application app;
    private StandInServer server;
    private DiscoverEndpoints discover;
    private FriendsEndpoints friends;
    private UsersEndpoints users;
    /** The logged-in user's name. */
    private String me;

    @Before
    public void setUp() {
        server = AppDriver.server();
        discover = DiscoverEndpoints.of(server);
        friends = FriendsEndpoints.of(server);
        users = UsersEndpoints.of(server);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        OkGo.getInstance().cancelAll();
    }

    @Test
    public void anotherUsersPageShowsHimFromTheServerFollowsChatsAndTakesARemark() throws Exception {
        String author = newUser();
        String fan = newUser();
        int tid = discover.publishTrend(author, "Hello there");
        users.setProfile(author, "signature", "I sing");
        users.setProfile(author, "location", "Shanghai");
        users.addImage(author, "", "http://127.0.0.1:" + server.port() + "/oss/file/a.mp4");
        friends.publishVideo(author, "Evening show", false);
        friends.following(fan).add(author);
        discover.giveGift(fan, author, 120, 0);
        logIn();

        Activity page = pageOfTrendAuthor(tid);
        View root = page.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> nickname(author).equals(text(root, R.id.tv_pannel_username)), 5000));
        assertEquals("1", text(root, R.id.tv_user_fans_count));
        assertEquals("Shanghai", text(root, R.id.tv_user_location));
        assertEquals("I sing", text(root, R.id.tv_user_center_sign));
        assertEquals("1", text(root, R.id.tv_trends_count));
        assertTrue(AppDriver.idleUntil(() -> "1".equals(text(root, R.id.tv_image_count)), 5000));
        RecyclerView list = root.findViewById(R.id.rv_data_list);
        click(root.findViewById(R.id.ll_tab_gift));
        assertTrue(AppDriver.idleUntil(() -> rowsShow(list, nickname(fan), "120"), 5000));
        click(root.findViewById(R.id.ll_tab_trends));
        assertTrue(AppDriver.idleUntil(() -> rowsShow(list, "Hello there"), 5000));

        click(root.findViewById(R.id.ll_user_follow));
        assertTrue(AppDriver.idleUntil(() -> "2".equals(text(root, R.id.tv_user_fans_count)), 5000));
        assertTrue(friends.following(me).contains(author));
        click(root.findViewById(R.id.ll_user_follow));
        assertTrue(AppDriver.idleUntil(() -> "1".equals(text(root, R.id.tv_user_fans_count)), 5000));
        assertFalse(friends.following(me).contains(author));

        click(root.findViewById(R.id.ll_user_chat));
        Intent chat = AppDriver.nextStarted(page);
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(server.store().accountByName(author).imuser, chat.getStringExtra("key_im_user"));

        click(root.findViewById(R.id.tv_pannel_nickname));
        Intent remarkIntent = AppDriver.nextStarted(page);
        assertEquals(RemarkActivity.class.getName(), remarkIntent.getComponent().getClassName());
        Activity remark = AppDriver.start(remarkIntent).get();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("Uncle Bob");
        click(remark.findViewById(R.id.btn_remark_save));
        assertTrue(AppDriver.idleUntil(remark::isFinishing, 5000));
        shadowOf(page).receiveResult(remarkIntent, Activity.RESULT_OK, shadowOf(remark).getResultIntent());
        assertEquals("Uncle Bob", text(root, R.id.tv_pannel_username));
        Activity again = AppDriver.start(new Intent(app, UserCenterActivity.class).putExtra("extra_user_id", author)).get();
        assertTrue("the remark stays", AppDriver.idleUntil(() ->
                "Uncle Bob".equals(text(again.getWindow().getDecorView(), R.id.tv_pannel_username)), 5000));
    }

    // ---- steps ----

    /** A new user logs in; the home page comes. */
    private void logIn() throws Exception {
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        Intent home = AccountsTest.logIn(AccountsTest.openLoginPage().get(), phone, "secret1");
        assertEquals(FootheelsMainActivity.class.getName(), home.getComponent().getClassName());
    }

    /** The page of a trend's author, opened from the trend's page as a feed row opens it. */
    private Activity pageOfTrendAuthor(int tid) {
        Activity trend = AppDriver.start(new Intent(app, TrendsDetailActivity.class).putExtra("trends_tid", tid)).get();
        assertTrue(AppDriver.idleUntil(() -> !text(trend.getWindow().getDecorView(), R.id.tv_content).isEmpty(), 5000));
        click(trend.findViewById(R.id.iv_user_logo));
        Intent page = AppDriver.nextStarted(trend);
        assertEquals(UserCenterActivity.class.getName(), page.getComponent().getClassName());
        return AppDriver.start(page).get();
    }

    /** Whether the shown rows hold each of the texts. */
    private static boolean rowsShow(RecyclerView list, String... expected) {
        List<String> shown = AppDriver.texts(list);
        for (String text : expected) {
            if (!shown.contains(text)) {
                return false;
            }
        }
        return true;
    }

    private String nickname(String name) {
        return server.store().accountByName(name).nickname;
    }

    private static String newUser() throws Exception {
        return AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
