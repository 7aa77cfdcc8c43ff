/*
 * Robolectric tests of a first launch. They check that YZBApplication's startup opened its
 * database, gave OkGo a client with SignInterceptor, set a service route and chose a push id. They
 * then check how SplashActivity treats a new user who grants or denies its three permissions. The
 * permission tests play the system's part by hand: they read the last request from the shadow
 * activity, pause the splash, feed a result to onRequestPermissionsResult and resume it, then wait
 * through AppDriver for a started intent or a dialog. The last test checks by reflection that the
 * login page's inherited views are all bound.
 */
package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.valvivio.flavor.activity.LoginActivity;
import com.valvivio.flavor.activity.SplashActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.mvp.net.interceptor.SignInterceptor;
import com.valvivio.video.net.NetworkInitializer;
import com.valvivio.video.push.PushIdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: the Application, then the launcher as a new user meets it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    /**
     * The Robolectric application, which the first test confirms is a YZBApplication.
     */
    private Application app;

    @Before
    public void setUp() {
        // The server is set up before each test so the app's startup requests have something to
        // reach.
        AppDriver.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void applicationRunsEachStartStep() {
        assertTrue(app instanceof YZBApplication);
        assertNotNull("initDatabase opens chat-db", YZBApplication.getDaoSession());
        assertTrue(app.getDatabasePath("chat-db").exists());
        assertTrue("initHttpClient gives OkGo the signing client from HttpConfig",
                OkGo.getInstance().getOkHttpClient().interceptors().stream()
                        .anyMatch(i -> i instanceof SignInterceptor));
        assertNotNull("NetworkInitializer sets the service route",
                NetworkInitializer.getInstance().resolveService("any.host"));
        // Robolectric's phone model names neither vendor, so JPush is chosen and its id kept.
        assertTrue(PushIdManager.getInstance(app).getPushId().startsWith("j_"));
    }

    @Test
    public void newUserGrantingPermissionsGoesFromSplashToLogin() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Lets the splash's startup work run, so it has asked for permissions before the request
        // is read.
        AppDriver.idleUntil(() -> false, 200);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash.get()).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(asked.requestedPermissions));
        // The system's permission screen covers the splash while it asks, as on a phone.
        splash.pause();
        // A new int array is all zeros, and PackageManager.PERMISSION_GRANTED is 0, so every
        // requested permission is answered as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        splash.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // Resuming after the result follows the order a phone uses when its permission screen
        // closes.
        splash.resume();

        Intent[] next = new Intent[1];
        // Intents without a component, such as the permission request itself, are passed over, so
        // only a named activity ends the wait.
        assertTrue("the update check answers and the splash moves on", AppDriver.idleUntil(
                () -> (next[0] = AppDriver.nextStarted(splash.get())) != null
                        && next[0].getComponent() != null, 10000));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // The splash finishes itself once it hands over to login.
        assertTrue(splash.get().isFinishing());
        assertTrue("initThirdPartySdks shows the splash frame",
                splash.get().findViewById(R.id.fl_splash).getVisibility() == View.VISIBLE);
        assertTrue("checkAppUpdate stores when it ran",
                YZBApplication.getPreferenceStore().getLong("last_check_update_time", 0L) > 0L);
    }

    @Test
    public void deniedPermissionShowsWhichOneAndStops() {
        // Only two of the three are granted, so READ_PHONE_STATE is the one the splash still asks
        // for, as the next assertion checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppDriver.idleUntil(() -> false, 200);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        splash.pause();
        // A single DENIED result matches the single permission that was asked for.
        splash.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        splash.resume();
        AppDriver.idleUntil(() -> false, 500);

        Dialog dialog = AppDriver.shownDialog();
        assertNotNull(dialog);
        // The expected text fills the permission_desc format with the phone permission's name, and
        // the dialog must show exactly that string.
        String expected = String.format(app.getString(R.string.permission_desc),
                app.getString(R.string.permission_phone));
        List<String> texts = AppDriver.texts(dialog.getWindow().getDecorView());
        assertTrue(texts + " holds " + expected, texts.contains(expected));
        // Drains every started intent; any with a component would mean the splash moved on despite
        // the denial.
        for (Intent started; (started = AppDriver.nextStarted(splash.get())) != null; ) {
            assertNull("the splash goes no further than asking the system", started.getComponent());
        }
        assertFalse(splash.get().isFinishing());
    }

    @Test
    public void loginPageOpensWithEveryBoundView() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (String field : new String[]{"btn_login", "tv_countryCode", "et_registerPhone",
                "iv_clearNumber", "et_password", "tv_register", "tv_forgetPassword", "iv_seePassword",
                "iv_loginWeixin", "iv_loginQQ", "iv_loginWeiBo", "rl_countryCode", "rl_phoneNumber",
                "rl_password", "server_choice_sp", "tv_bottomTip", "select_country_tv",
                "select_code_msg_tv", "checkAgree", "loginStyle"}) {
            // getDeclaredField finds only the fields declared by the class it is called on, so the
            // lookup goes through BaseLoginActivity, not through the LoginActivity instance's own
            // class.
            java.lang.reflect.Field bound = com.valvivio.video.activity_new.BaseLoginActivity.class.getDeclaredField(field);
            bound.setAccessible(true);
            // The field name is the failure message, so a missing binding names itself.
            assertNotNull(field, bound.get(login));
        }
    }
}
