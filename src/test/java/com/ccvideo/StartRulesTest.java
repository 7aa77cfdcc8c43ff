/*
 * Robolectric tests, run on a paused main looper, pin down single rules that the app's start
 * depends on. They cover how SplashActivity maps deep links to intents, when a stored splash entry
 * or a newer version holds the splash, how SignInterceptor rewrites and signs a request, and how
 * YZBApplication reads a few preference flags. The splash tests use the server catalogue reached
 * through AppDriver.server() and restore any value they change. The signing test drives the
 * interceptor through CapturingChain, with no network at all.
 */
package com.ccvideo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.valvivio.flavor.activity.LoginActivity;
import com.valvivio.flavor.activity.SplashActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.mvp.net.interceptor.SignInterceptor;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that the start rests on. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartRulesTest {

    @Test
    public void deepLinksOpenTheirPages() {
        // Only get() is called, not setup(), so no lifecycle runs and resolveDeepLink is exercised
        // on its own. The fallback intent stands for whatever intent would otherwise be used.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        Intent fallback = new Intent();
        // The host must equal the package name: the last two assertions show that another host, or
        // a user link without userNumber, returns the very fallback object.
        String base = "scheme://" + RuntimeEnvironment.getApplication().getPackageName();

        // The url parameter on a user link does not matter here: userNumber reaches the intent as
        // extra_user_id "42", together with the share flag.
        Intent user = splash.resolveDeepLink(fallback, Uri.parse(base + "/user/mainpage?userNumber=42&url=x"));
        assertEquals(UserCenterActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("42", user.getStringExtra("extra_user_id"));
        assertTrue(user.getBooleanExtra("extra_is_share", false));

        Intent web = splash.resolveDeepLink(fallback, Uri.parse(base + "/webview?url=http%3A%2F%2Fa.b%2Fc"));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://a.b/c", web.getStringExtra("extra_key_url"));

        Intent live = splash.resolveDeepLink(fallback, Uri.parse(base + "/live/watch?vid=v7"));
        // Rather than naming the live screen, the test builds the intent ShareUtils builds for the
        // same video id and requires the same component, so deep links and sharing cannot drift
        // apart.
        Intent expected = ShareUtils.getLiveIntent(splash, "v7");
        assertEquals(expected.getComponent(), live.getComponent());
        assertEquals("v7", live.getStringExtra(ShareUtils.EXTRA_VIDEO_ID));
        assertTrue(live.getBooleanExtra(ShareUtils.EXTRA_IS_LIVE, false));
        assertTrue(live.getBooleanExtra("extra_is_share", false));

        // assertSame checks identity, not equality: when resolveDeepLink declines a link, it must
        // hand back the fallback instance itself.
        assertSame("another host keeps the intent", fallback,
                splash.resolveDeepLink(fallback, Uri.parse("scheme://other/user/mainpage?userNumber=42&url=x")));
        assertSame("a user link without a user keeps the intent", fallback,
                splash.resolveDeepLink(fallback, Uri.parse(base + "/user/mainpage?url=x")));
    }

    @Test
    public void splashOutOfItsDatesIsSkipped() {
        // Calling server() first gives the app's requests a server to reach before the splash
        // starts.
        AppDriver.server();
        // All three permissions are granted up front so the splash gets past its permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The entry is stored straight into preferences, as a previous run would have left it. Its
        // start_time and end_time are 86400 seconds apart, and the test expects the current clock
        // to fall outside that window.
        YZBApplication.getPreferenceStore().putString("key_param_screen_list_json",
                "[{\"type\":1,\"url\":\"http://127.0.0.1:1/a.png\",\"duration\":3,"
                        + "\"start_time\":\"946684800\",\"end_time\":\"946771200\"}]");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        // next is a one-element array so the lambda can keep the intent it found; the wait ends as
        // soon as the splash starts anything.
        assertTrue(AppDriver.idleUntil(() -> (next[0] = AppDriver.nextStarted(splash.get())) != null, 10000));
        // With no logged-in account the splash moves on to LoginActivity, and the dynamic splash
        // layout is not showing.
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(splash.get().findViewById(R.id.splash_dynamic_rl).isShown());
    }

    @Test
    public void anUpdateHoldsTheSplashUntilPutOff() {
        // The catalogue outlives this test, so the finally block puts version_code back to 1.
        JsonObject latest = AppDriver.server().store().catalogue.getAsJsonObject("latest_version");
        // Raising version_code to 2 is what makes the update prompt appear.
        latest.addProperty("version_code", 2);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            assertTrue("the prompt shows", AppDriver.idleUntil(() -> AppDriver.shownDialog() != null, 10000));
            AlertDialog prompt = (AlertDialog) AppDriver.shownDialog();
            // This wait gives any queued navigation time to run, so the next assertion proves the
            // splash really holds while the prompt is up.
            AppDriver.idleUntil(() -> false, 300);
            assertEquals("the splash waits", null, AppDriver.nextStarted(splash.get()));

            // The negative button puts the update off, and only then does the splash go on to
            // LoginActivity.
            prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Intent[] next = new Intent[1];
            assertTrue(AppDriver.idleUntil(() -> (next[0] = AppDriver.nextStarted(splash.get())) != null, 10000));
            assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        } finally {
            latest.addProperty("version_code", 1);
        }
    }

    @Test
    public void signedRequestCarriesFlattenedBodyAndValidSignature() throws Exception {
        // The body is JSON, yet the interceptor must send it as a form string:
        // {"name":"7","vid":""} becomes "name=7&vid=", keeping the empty vid as a bare key.
        Request request = new Request.Builder().url(ApiUrls.baseUrl + "user/follow")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"name\":\"7\",\"vid\":\"\"}"))
                .build();
        Request[] sent = new Request[1];
        // CapturingChain.proceed puts the rewritten request into sent[0], and that request, not
        // the original, is what the assertions inspect.
        new SignInterceptor().intercept(new CapturingChain(request, sent));

        Buffer body = new Buffer();
        sent[0].body().writeTo(body);
        assertEquals("name=7&vid=", body.readUtf8());
        // Without a session the auth header is "guest", and that same string serves as the HMAC
        // key below.
        assertEquals("guest", sent[0].header("EL-AUTH"));
        // The signed text is five parts joined by \n: EL-VER, the path after the base URL, EL-ECT,
        // EL-NS and the flattened body. It is rebuilt from the sent headers, so only its layout
        // and the key are fixed by the test.
        String signed = sent[0].header("EL-VER") + "\nuser/follow\n" + sent[0].header("EL-ECT") + "\n"
                + sent[0].header("EL-NS") + "\nname=7&vid=";
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("guest".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two lower-case hex digits, so the 32-byte HMAC-SHA256 gives the
        // 64-character value that EL-SIGN must equal.
        for (byte b : mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), sent[0].header("EL-SIGN"));
    }

    @Test
    public void preferenceFlagsReadOnlyTheirExactValues() {
        // The flags are read through the app instance, while the test writes the preference store
        // directly.
        YZBApplication app = YZBApplication.getInstance();
        assertFalse("a missing home_page_vedio reads as -10", app.isHomePageVideo());
        // Storing the int 1 turns the home-page video on.
        YZBApplication.getPreferenceStore().putInt("home_page_vedio", 1);
        assertTrue(app.isHomePageVideo());
        // key_solo_active is stored as a string, and the word true does not switch it on.
        YZBApplication.getPreferenceStore().putString("key_solo_active", "true");
        assertFalse("only \"1\" counts as active", app.isSoloActive());
        // Position 30 is set first so that a reset to 0 is visible once the mic is switched off.
        app.setStreamPosition(30);
        app.setMicEnabled(false);
        assertEquals("turning the mic off resets the stream position", 0, app.getStreamPosition());
    }

    /** Hands the request on to nothing: it keeps what the interceptor sent. */
    private static final class CapturingChain implements Interceptor.Chain {
        /**
         * Returned from request(); this is the request the interceptor reads and rewrites.
         */
        private final Request request;
        /**
         * Shared with the test: slot 0 receives the request passed to proceed.
         */
        private final Request[] sent;

        CapturingChain(Request request, Request[] sent) {
            this.request = request;
            this.sent = sent;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            // Records whatever the interceptor hands on, then answers with a bare 200 OK built
            // locally, so intercept returns without any connection.
            sent[0] = request;
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK").build();
        }

        @Override
        public Connection connection() {
            // This chain has no connection and no call.
            return null;
        }

        @Override
        public Call call() {
            return null;
        }

        @Override
        public int connectTimeoutMillis() {
            // Timeouts read as zero, and each with... method returns this chain unchanged, since
            // no I/O happens here.
            return 0;
        }

        @Override
        public Interceptor.Chain withConnectTimeout(int timeout, java.util.concurrent.TimeUnit unit) {
            return this;
        }

        @Override
        public int readTimeoutMillis() {
            return 0;
        }

        @Override
        public Interceptor.Chain withReadTimeout(int timeout, java.util.concurrent.TimeUnit unit) {
            return this;
        }

        @Override
        public int writeTimeoutMillis() {
            return 0;
        }

        @Override
        public Interceptor.Chain withWriteTimeout(int timeout, java.util.concurrent.TimeUnit unit) {
            return this;
        }
    }
}
