/*
 * Robolectric tests of what a logged-in start pulls from the server and how the splash uses it.
 * They cover server params, gifts, balances, remarks and the splash list after login; the timed
 * splash image with its countdown, ad tap and skip; a deep link opening its page over home; the
 * copied placeholder video; the OkGo client's DNS; and the download of filter models. Tests change
 * the server catalogue only inside try/finally, through withSplash or directly, so what they add
 * is gone before the next test. Logged-in starts go through startLoggedIn, which logs a fresh
 * account in and waits for the splash list to be stored before building the splash.
 */
package com.ccvideo;

import android.Manifest;
import android.app.Application;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lzy.okgo.OkGo;
import com.valvivio.flavor.activity.SplashActivity;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.mvp.activity.FootheelsMainActivity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.stmodel.StModelDownloader;
import com.valvivio.video.net.zeus.ZeusDnsResolver;
import com.valvivio.video.utils.FileConstants;
import com.valvivio.video.utils.HashUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.prefs.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app loads after login and at a logged-in start: server config, splash, models; the DNS. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartupTest {

    private Application app;
    /**
     * The server from AppDriver.server(); tests edit its store's catalogue to change what the
     * app's requests are answered with.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
        app = RuntimeEnvironment.getApplication();
        // Granting all three permissions lets every splash here skip its permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Cancelling every OkGo request keeps calls left running by one test from finishing during
        // the next.
        OkGo.getInstance().cancelAll();
    }

    /** Records the EventBus messages that are posted. */
    public static final class Posted {
        /**
         * Every what code received, in the order the messages were posted.
         */
        final List<Integer> whats = new ArrayList<>();

        @Subscribe
        public void on(EventBusMessage message) {
            whats.add(message.getWhat());
        }
    }

    @Test
    public void loginLoadsServerParamsGiftsSplashListBalancesRemarksAndUsers() throws Exception {
        Posted posted = new Posted();
        // Registered before login so that no message posted during it is missed; the finally block
        // unregisters it even when an assertion fails.
        EventBus.getDefault().register(posted);
        try {
            withSplash(splash("splash/1.png", 3, "", ""), () -> {
                // The friend is a second account, created first so the logged-in user has someone
                // to attach a remark to.
                String friend = AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
                String phone = AccountsTest.newPhone();
                AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
                // The remark is set from another session before this device logs in, so finding it
                // afterwards proves the login loaded remarks from the server.
                remarkFromAnotherDevice(phone, "secret1", friend, "Old friend");
                assertNotNull(AccountsTest.logIn(AccountsTest.openLoginPage().get(), phone, "secret1"));

                UserPrefs prefs = UserPrefs.getInstance(app);
                assertTrue("server params are loaded", AppDriver.idleUntil(() -> posted.whats.contains(31), 5000));
                assertEquals("1,10,66,99", prefs.getString("key_param_goods_send_quantity"));
                assertEquals("10,100,1000,", prefs.getString("key_guess_bets_amount"));
                // The remaining loads arrive independently, so a single wait checks them together:
                // the gift list holds Rose, the graffiti canvas has maxNum 100, both balances are
                // 0, the splash list holds this entry, and the friend has both the remark and a
                // place in the stored users.
                assertTrue(AppDriver.idleUntil(() -> prefs.getString("gift_list").contains("Rose")
                        && prefs.getString("graffiti_canvas").contains("\"maxNum\":100")
                        && prefs.getLong("key_param_asset_e_coin_account", -1L) == 0L
                        && prefs.getLong("key_param_asset_barley_account", -1L) == 0L
                        && prefs.getString("key_param_screen_list_json").contains("splash/1.png")
                        && "Old friend".equals(UserViewUtils.getStringOrDefault(app, friend, ""))
                        && prefs.getString("key_param_users_json").contains(friend), 5000));
            });
        } finally {
            EventBus.getDefault().unregister(posted);
        }
    }

    @Test
    public void splashImageCountsDownOpensItsAdWhenTappedThenHome() throws Exception {
        // Seconds, not milliseconds, because the splash times are second counts. The window runs
        // from an hour before now to an hour after, e.g. now = 1000000 gives 996400 to 1003600, so
        // the entry is current.
        long now = System.currentTimeMillis() / 1000L;
        withSplash(splash("splash/1.png", 2, String.valueOf(now - 3600), String.valueOf(now + 3600)), () -> {
            ActivityController<SplashActivity> splash = startLoggedIn(new Intent(app, SplashActivity.class));
            ImageView image = splash.get().findViewById(R.id.splash_screen_iv);
            TextView timer = splash.get().findViewById(R.id.splash_timer_tv);
            assertTrue("the served image shows with its countdown", AppDriver.idleUntil(() -> image.getDrawable() != null
                    && image.isShown() && timer.isShown() && timer.getText().toString().matches("[12] s"), 10000));
            assertEquals(90, image.getDrawable().getIntrinsicWidth());

            // Tapping the image opens the ad URL in WebViewActivity but leaves the splash running,
            // so the countdown carries on.
            image.performClick();
            Intent ad = AppDriver.nextStarted(splash.get());
            assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
            assertEquals("https://example.com/ad", ad.getStringExtra("extra_key_url"));
            assertFalse(splash.get().isFinishing());

            Intent[] next = new Intent[1];
            // When the count reaches zero the splash opens FootheelsMainActivity, and the timer
            // text has come down to "0 s".
            assertTrue(AppDriver.idleUntil(() -> (next[0] = AppDriver.nextStarted(splash.get())) != null, 5000));
            assertEquals(FootheelsMainActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals("0 s", timer.getText().toString());
        });
    }

    @Test
    public void skipOpensHomeBeforeTheCountEnds() throws Exception {
        // A duration of 5 keeps the count running long enough that the home screen can only come
        // from the skip.
        withSplash(splash("splash/1.png", 5, "", ""), () -> {
            ActivityController<SplashActivity> splash = startLoggedIn(new Intent(app, SplashActivity.class));
            View skip = splash.get().findViewById(R.id.splash_jump_over_tv);
            assertTrue(AppDriver.idleUntil(() -> skip.isShown()
                    && ((ImageView) splash.get().findViewById(R.id.splash_screen_iv)).getDrawable() != null, 10000));
            skip.performClick();
            Intent next = AppDriver.nextStarted(splash.get());
            assertEquals(FootheelsMainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.get().isFinishing());
            // Takes the finished splash through the rest of its lifecycle and lets the looper run
            // briefly, so its timers end inside this test.
            splash.pause().stop().destroy();
            AppDriver.idleUntil(() -> false, 300);
        });
    }

    @Test
    public void linkOpensTheLaunchedAppOnItsPageOverHome() throws Exception {
        // The host is the package name, as resolveDeepLink requires, and the ccvideo scheme must
        // be routed by the manifest.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ccvideo://" + app.getPackageName()
                + "/user/mainpage?userNumber=100042"));
        // Resolving through the package manager checks the manifest, not just the code: the link
        // must land on SplashActivity.
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(SplashActivity.class.getName(), handler.activityInfo.name);
        ActivityController<SplashActivity> splash = startLoggedIn(link.setClassName(app, handler.activityInfo.name));
        List<Intent> started = new ArrayList<>();
        // Both intents can arrive in either order, so each check drains whatever has been started;
        // the wait ends once exactly two are collected.
        assertTrue(AppDriver.idleUntil(() -> {
            for (Intent next; (next = AppDriver.nextStarted(splash.get())) != null; ) {
                started.add(next);
            }
            return started.size() == 2;
        }, 10000));
        // The user page is whichever intent names UserCenterActivity; removing it leaves the home
        // intent.
        Intent page = started.get(0).getComponent().getClassName().equals(UserCenterActivity.class.getName())
                ? started.get(0) : started.get(1);
        assertTrue(started.remove(page));
        assertEquals(FootheelsMainActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals("100042", page.getStringExtra("extra_user_id"));
    }

    @Test
    public void splashCopiesThePlaceholderVideo() throws Exception {
        File video = new File(FileConstants.VIDEO_DIR, "output.mp4");
        // Deleting the file first means a non-empty file afterwards must come from this splash.
        video.delete();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(AppDriver.idleUntil(() -> video.length() > 0, 5000));
        try (InputStream asset = app.getAssets().open("output.mp4")) {
            // Byte-for-byte equality with the asset shows the copy is whole, not merely started.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(video.toPath()));
        }
    }

    @Test
    public void serviceHostsResolveToTheServersRouteOtherHostsThroughTheSystem() throws Exception {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        assertTrue(client.dns() instanceof ZeusDnsResolver);
        // hostRemap gives the service host that stands for this public name.
        String service = ZeusDnsResolver.hostRemap.get("appgw.mainapi.example");
        // The service host resolves to loopback, where the server listens. A real request to it on
        // the server's port must return the splash list with retval ok.
        assertEquals(Arrays.asList(InetAddress.getByName("127.0.0.1")), client.dns().lookup(service));
        String answer = client.newCall(new Request.Builder()
                .url("http://" + service + ":" + server.port() + "/app/splash/list").build()).execute().body().string();
        assertTrue(answer, answer.contains("\"retval\":\"ok\""));
        // Hosts outside the map resolve as the system resolves them, so localhost gives the same
        // addresses as InetAddress.getAllByName.
        assertEquals(Arrays.asList(InetAddress.getAllByName("localhost")), client.dns().lookup("localhost"));
    }

    @Test
    public void filterModelsOfTheServerParamsAreDownloadedOnceEach() throws Exception {
        // The system binds the download service that the app asks for; here it runs in this process.
        Class<?> type = FileDownloadService.SeparateProcessService.class;
        FileDownloadService service = (FileDownloadService) Robolectric.buildService(
                FileDownloadService.SeparateProcessService.class).create().get();
        // Robolectric answers bindService for this component with the binder of the service built
        // above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type.getName()),
                service.onBind(new Intent(app, type)));
        // Two filter entries are added to the server params that the login fetches; the finally
        // block removes them again.
        JsonObject params = server.store().catalogue.getAsJsonObject("server_params");
        JsonArray filters = new JsonArray();
        filters.add(filter(SOFT_MD5, "st/soft.model"));
        filters.add(filter(WARM_MD5, "st/warm.model"));
        params.add("filter", filters);
        // Model files are named by their md5 under StModelDownloader.modelDir, so a file already
        // there counts as downloaded.
        File kept = new File(StModelDownloader.modelDir, SOFT_MD5 + ".model");
        File warm = new File(StModelDownloader.modelDir, WARM_MD5 + ".model");
        try {
            kept.getParentFile().mkdirs();
            // The soft model gets the content "kept". If the downloader fetched it again, the
            // content would change and the last assertion would fail.
            Files.write(kept.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
            // The warm model is removed, so it must be downloaded.
            warm.delete();
            String phone = AccountsTest.newPhone();
            AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
            assertNotNull(AccountsTest.logIn(AccountsTest.openLoginPage().get(), phone, "secret1"));

            // The downloader hands its results to the main thread a few milliseconds later.
            for (int i = 0; i < 100 && !warm.exists(); i++) {
                // Each round advances both the paused main looper and real time, for up to 100
                // rounds of 20 ms, because the download posts back from other threads.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            assertTrue("the missing model is downloaded", warm.exists());
            // The downloaded file must match the server's file under stubs/server/files byte for
            // byte.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs", "server", "files", "st", "warm.model")),
                    Files.readAllBytes(warm.toPath()));
            assertEquals("kept", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
        } finally {
            params.remove("filter");
        }
    }

    /**
     * Each md5 is used both as the filter's md5 and as the model's file name.
     */
    private static final String SOFT_MD5 = "4073d671e79778104b1b13007f9962e0";
    private static final String WARM_MD5 = "4d9a6c8135c7d32449bab16042e1ea9c";

    /**
     * Builds one filter entry with the two fields that the server params carry.
     */
    private static JsonObject filter(String md5, String path) {
        JsonObject filter = new JsonObject();
        filter.addProperty("md5", md5);
        filter.addProperty("resource_url", path);
        return filter;
    }

    /** Logs the account in over the API, as another device would, and gives the user a remark. */
    private static void remarkFromAnotherDevice(String phone, String password, String user, String remark) throws Exception {
        // A plain OkHttpClient with none of the app's interceptors, so this login stays apart from
        // the app's own session.
        OkHttpClient http = new OkHttpClient();
        // The phone gets the 86_ prefix, and the password is hashed with HashUtils.hash before it
        // is posted.
        String login = http.newCall(new Request.Builder().url(ApiUrls.LOGIN).post(new FormBody.Builder()
                .add("phone", "86_" + phone).add("password", HashUtils.hash(password)).build()).build())
                .execute().body().string();
        // The session id comes from retinfo.sessionid in the JSON answer and goes on the remark
        // request as a query parameter.
        String session = JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("retinfo")
                .get("sessionid").getAsString();
        // The response is closed unread; only the effect on the server matters.
        http.newCall(new Request.Builder().url(ApiUrls.USER_REMARK_SET + "?sessionid=" + session).post(new FormBody.Builder()
                .add("name", user).add("remarks", remark).build()).build()).execute().close();
    }

    /** Logs a new account in on the login page, then starts the intent (the launcher). */
    private ActivityController<SplashActivity> startLoggedIn(Intent intent) throws Exception {
        String phone = AccountsTest.newPhone();
        AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        assertNotNull(AccountsTest.logIn(AccountsTest.openLoginPage().get(), phone, "secret1"));
        // the login fetches the splash list apart, and the splash reads what it kept
        boolean served = !server.store().catalogue.getAsJsonArray("splash_screens").isEmpty();
        // Waits until the stored list is non-empty exactly when the server has entries, so with an
        // empty server list the wait ends while the stored one is empty.
        assertTrue(AppDriver.idleUntil(() -> !UserPrefs.getInstance(app).getString("key_param_screen_list_json").isEmpty() == served, 5000));
        // Building with the given intent lets the link test start the splash as the launcher
        // would.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /**
     * Like Runnable but allowed to throw, so test bodies can call login helpers that throw checked
     * exceptions.
     */
    interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the splash first on the server's splash list. */
    private void withSplash(JsonObject entry, Steps steps) throws Exception {
        JsonArray splashes = server.store().catalogue.getAsJsonArray("splash_screens");
        // The entry is present only while the steps run; the finally block removes it even if an
        // assertion fails, so no later test sees it.
        splashes.add(entry);
        try {
            steps.run();
        } finally {
            splashes.remove(entry);
        }
    }

    private static JsonObject splash(String path, int duration, String start, String end) {
        JsonObject splash = new JsonObject();
        // Every entry is type 1 with the same ad_url, which the tap test expects to find in the
        // WebView intent.
        splash.addProperty("type", 1);
        splash.addProperty("url", path);
        splash.addProperty("ad_url", "https://example.com/ad");
        splash.addProperty("duration", duration);
        splash.addProperty("start_time", start);
        splash.addProperty("end_time", end);
        return splash;
    }
}
