package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.prefs.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app loads after login and at a logged-in start: server config, splash, models; the DNS. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartupTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        OkGo.getInstance().cancelAll();
    }

    /** Records the EventBus messages that are posted. */
    public static final class Posted {
        final List<Integer> whats = new ArrayList<>();

        @Subscribe
        public void on(EventBusMessage message) {
            whats.add(message.getWhat());
        }
    }

    @Test
    public void loginLoadsServerParamsGiftsSplashListAndBalances() throws Exception {
        JsonArray splashes = server.store().catalogue.getAsJsonArray("splash_screens");
        splashes.add(splash("splash/1.png", 3, "", ""));
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        try {
            String phone = AccountsTest.newPhone();
            AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
            Activity login = AccountsTest.openLoginPage().get();
            assertNotNull(AccountsTest.logIn(login, phone, "secret1"));

            UserPrefs prefs = UserPrefs.getInstance(app);
            assertTrue("server params are loaded", AppDriver.idleUntil(() -> posted.whats.contains(31), 5000));
            assertEquals("1,10,66,99", prefs.getString("key_param_goods_send_quantity"));
            assertEquals("10,100,1000,", prefs.getString("key_guess_bets_amount"));
            assertTrue(AppDriver.idleUntil(() -> prefs.getString("gift_list").contains("Rose")
                    && prefs.getLong("key_param_asset_e_coin_account", -1L) == 0L
                    && prefs.getLong("key_param_asset_barley_account", -1L) == 0L
                    && prefs.getString("key_param_screen_list_json").contains("splash/1.png"), 5000));
            assertTrue(prefs.getString("graffiti_canvas").contains("\"maxNum\":100"));
        } finally {
            EventBus.getDefault().unregister(posted);
            splashes.remove(splashes.size() - 1);
        }
    }

    private static JsonObject splash(String path, int duration, String start, String end) {
        JsonObject splash = new JsonObject();
        splash.addProperty("type", 1);
        splash.addProperty("url", path);
        splash.addProperty("ad_url", "https://example.com/ad");
        splash.addProperty("duration", duration);
        splash.addProperty("start_time", start);
        splash.addProperty("end_time", end);
        return splash;
    }
}
