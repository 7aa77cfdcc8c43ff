/*
 * Checks the home screen and the pages reached from it against the server from AppDriver.server().
 * It covers tab switching and refresh, the unread dot, the Mine page and its own screen, the
 * Settings switches, cache, password, blacklist and logout, the language choice, and the video
 * home mode. Each test logs in a new account through newMe, which sets the shared fields me and
 * nickname, then changes server data through endpoint helpers and waits with AppDriver.idleUntil
 * until the screen shows it. click idles the paused main looper after each tap so posted work runs
 * before the next assertion. logInVideoHome and sisterHome are static and package-visible, so
 * other tests in the package can call them.
 */
package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lzy.okgo.OkGo;
import com.valvivio.flavor.activity.LoginActivity;
import com.valvivio.flavor.activity.SetPasswordActivity;
import com.valvivio.video.activity.SettingActivity;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.activity.list.BlackListActivity;
import com.valvivio.video.activity_new.FuRongMyCenterActivity;
import com.valvivio.video.activity_new.LanguageActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.activity.message.MessageActivity;
import com.valvivio.video.activity_new.activity.password.ManagePasswordActivity;
import com.valvivio.video.activity_new.activity.userInfo.PulishDynamicActivity;
import com.valvivio.video.mvp.activity.FootheelsMainActivity;
import com.valvivio.video.fragment.version_new.sister.SisterHomeMainFragment;
import com.valvivio.video.mvp.fragment.FootheelsMyCenterFragment;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.FileConstants;
import com.valvivio.video.utils.LocaleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.FriendsEndpoints;
import server.HomeEndpoints;
import server.MessagesEndpoints;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page and its tabs, the Mine page, Settings (switches, cache, password, blacklist, logout) and Language. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeTest {

    private Application app;
    private StandInServer server;
    /** The logged-in user's name and nickname. */
    private String me;
    /**
     * Set by newMe together with me.
     */
    private String nickname;

    @Before
    public void setUp() {
        server = AppDriver.server();
        app = RuntimeEnvironment.getApplication();
        // Only storage and phone-state permissions are granted; no test here opens the camera.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Cancels requests still in flight so their replies cannot land in the next test.
        OkGo.getInstance().cancelAll();
    }

    @Test
    public void homeShowsItsTabsEachTapShowsItsPageAndTappingTheCurrentOneRefreshesIt() throws Exception {
        Activity home = logInHome().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.activity_footheels_tab_layout)).getChildAt(0);
        assertEquals(Arrays.asList("Discover", "Friends", "Messages", "Me"), AppDriver.texts(tabs));
        ViewPager pager = home.findViewById(R.id.activity_footheels_view_pager);
        // Taps Messages, Friends and Me in that order; the pager index follows the tab index each
        // time.
        for (int i : new int[]{2, 1, 3}) {
            click(tabs.getChildAt(i));
            assertEquals(i, pager.getCurrentItem());
        }
        FootheelsMyCenterFragment mine = mine(home);
        assertTrue(mine.getUserVisibleHint());
        TextView fans = mine.requireView().findViewById(R.id.mine_fans);
        // A new account starts with 0 fans.
        assertTrue(AppDriver.idleUntil(() -> "0".equals(fans.getText().toString()), 5000));

        // A new user follows me on the server; the Mine page shows it only after it loads again.
        FriendsEndpoints.of(server).following(newUser()).add(me);
        // Tapping the tab that is already current reloads its page, which turns the fans count
        // into 1.
        click(tabs.getChildAt(3));
        assertEquals(3, pager.getCurrentItem());
        assertTrue("the Mine page loads again", AppDriver.idleUntil(() -> "1".equals(fans.getText().toString()), 5000));
        // In this mode the center button opens the publish screen.
        click(home.findViewById(R.id.activity_footheels_center));
        assertEquals(PulishDynamicActivity.class.getName(), AppDriver.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void unreadDotFollowsTheServersUnreadMessages() throws Exception {
        ActivityController<Activity> controller = logInHome();
        View dot = controller.get().findViewById(R.id.activity_footheels_message_unread);
        // Runs the looper for the full 300 ms so a wrongly shown dot would have time to appear.
        AppDriver.idleUntil(() -> false, 300);
        assertEquals(View.GONE, dot.getVisibility());

        HomeEndpoints.of(server).deliverMessage(me);
        // The dot is checked again on resume, so a pause and resume picks up the delivered
        // message.
        controller.pause().resume();
        assertTrue(AppDriver.idleUntil(() -> dot.getVisibility() == View.VISIBLE, 5000));

        HomeEndpoints.of(server).readMessages(me);
        controller.pause().resume();
        assertTrue(AppDriver.idleUntil(() -> dot.getVisibility() == View.GONE, 5000));
    }

    @Test
    public void minePageShowsTheUserAndCountsFromTheServerAndOpensItsScreens() throws Exception {
        String fan = newUser();
        String followed = newUser();
        String phone = newMe();
        FriendsEndpoints.of(server).following(fan).add(me);
        // Me follows two users and one of them follows back, so following shows 2, fans 1 and
        // friends 1.
        FriendsEndpoints.of(server).following(me).addAll(Arrays.asList(fan, followed));
        Activity home = AppDriver.start(AccountsTest.logInHome(phone)).get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.activity_footheels_tab_layout)).getChildAt(0);
        // The first tap selects the Me tab and the second, on the current tab, reloads it with the
        // data set above.
        click(tabs.getChildAt(3));
        click(tabs.getChildAt(3));
        View page = mine(home).requireView();
        assertTrue(AppDriver.idleUntil(() -> "2".equals(text(page, R.id.mine_attention)), 5000));
        assertEquals(nickname, text(page, R.id.mine_name));
        assertEquals("ID:" + me, text(page, R.id.mine_id));
        assertEquals("1", text(page, R.id.mine_fans));
        assertEquals("1", text(page, R.id.mine_friends));
        TextView genderAge = page.findViewById(com.scmagic.footish.R.id.user_gender_tv);
        assertEquals(View.VISIBLE, genderAge.getVisibility());
        assertEquals("31", genderAge.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.official_cert_level_name).getVisibility());

        RecyclerView grid = page.findViewById(R.id.my_center_listview);
        // The function grid holds three items; position 1 is Tasks and opens the web page at the
        // tasks URL.
        assertTrue(AppDriver.idleUntil(() -> grid.getAdapter().getItemCount() == 3, 5000));
        AppDriver.idleUntil(() -> grid.findViewHolderForAdapterPosition(1) != null, 5000);
        assertEquals("Tasks", text(grid.findViewHolderForAdapterPosition(1).itemView, R.id.tv_fun_name));
        click(grid.findViewHolderForAdapterPosition(1).itemView);
        Intent web = AppDriver.nextStarted(home);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://127.0.0.1/mine/tasks", web.getStringExtra(WebViewActivity.EXTRA_KEY_URL));

        click(page.findViewById(R.id.mine_settings));
        assertEquals(SettingActivity.class.getName(), AppDriver.nextStarted(home).getComponent().getClassName());
        click(page.findViewById(R.id.cardview));
        // This start is read from the application's queue rather than the home's.
        Intent own = shadowOf(app).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(me, own.getStringExtra("extra_user_id"));
        click(page.findViewById(R.id.message_layout));
        assertEquals(MessageActivity.class.getName(), AppDriver.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void mineScreenOfItsOwnShowsTheUserAndItsMessagesRowOpensTheMessageList() throws Exception {
        // Only the login matters here; the screen below is started from the application context.
        logInHome();
        FriendsEndpoints.of(server).following(newUser()).add(me);
        Activity mine = AppDriver.start(new Intent(app, FuRongMyCenterActivity.class)).get();
        View page = mine.findViewById(R.id.fu_rong_my_center_layout);
        assertTrue(AppDriver.idleUntil(() -> nickname.equals(text(page, R.id.mine_name)), 5000));
        assertEquals("1", text(page, R.id.mine_fans));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_go_back).getVisibility());

        click(page.findViewById(R.id.message_layout));
        assertEquals(MessageActivity.class.getName(), AppDriver.nextStarted(mine).getComponent().getClassName());
        click(page.findViewById(R.id.iv_go_back));
        assertTrue(mine.isFinishing());
    }

    @Test
    public void settingsSwitchesLoadFromTheServerAndAreSavedThereOnClose() throws Exception {
        logInHome();
        // Both switches are set on the server before Settings opens, so the checked boxes must
        // come from the server.
        HomeEndpoints.of(server).settings(me).addProperty("no_disturb_mode", 1);
        HomeEndpoints.of(server).settings(me).addProperty("live_stealth", 1);
        ActivityController<Activity> controller = AppDriver.start(new Intent(app, SettingActivity.class));
        Activity settings = controller.get();
        CheckBox noDisturb = settings.findViewById(R.id.do_not_disturb_mode_cb);
        CheckBox liveStealth = settings.findViewById(R.id.live_stealth_cb);
        CheckBox listStealth = settings.findViewById(R.id.list_stealth_cb);
        assertTrue(AppDriver.idleUntil(() -> noDisturb.isChecked() && liveStealth.isChecked(), 5000));
        assertFalse(listStealth.isChecked());

        // Turns do-not-disturb off and list stealth on; nothing reaches the server until the
        // screen is destroyed.
        click(noDisturb);
        click(listStealth);
        controller.pause().stop().destroy();
        // The server gets both changes and the local do-not-disturb pref follows, while live
        // stealth keeps the server's 1.
        assertTrue(AppDriver.idleUntil(() ->
                HomeEndpoints.of(server).settings(me).get("list_stealth").getAsInt() == 1
                        && HomeEndpoints.of(server).settings(me).get("no_disturb_mode").getAsInt() == 0
                        && UserPrefs.getInstance(app).getInt("do_not_disturb_mode_switch", -1) == 0, 5000));
        assertEquals(1, HomeEndpoints.of(server).settings(me).get("live_stealth").getAsInt());
    }

    @Test
    public void clearCacheShowsTheCacheSizeAndEmptiesIt() throws Exception {
        File cached = new File(FileConstants.CACHE_DIR, "picture.jpg");
        cached.getParentFile().mkdirs();
        // Writes 2048 bytes so the cache holds at least one known file.
        Files.write(cached.toPath(), new byte[2048]);
        Activity settings = logInSettings();
        long bytes = 0;
        // The expected size is every regular file under the video and cache directories summed;
        // with only the file above it is 2048 bytes, shown as 2048 / 1024.0 = "2.0 KB".
        for (String dir : new String[]{FileConstants.VIDEO_DIR, FileConstants.CACHE_DIR}) {
            try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(new File(dir).toPath())) {
                bytes += files.filter(Files::isRegularFile).mapToLong(path -> path.toFile().length()).sum();
            }
        }
        // Keeps the total under one megabyte so the "%.1f KB" format applies.
        assertTrue(bytes < 1024 * 1024);
        String shown = String.format(java.util.Locale.US, "%.1f KB", bytes / 1024.0);
        TextView size = settings.findViewById(R.id.cached_size_tv);
        assertTrue(AppDriver.idleUntil(() -> shown.equals(size.getText().toString()), 5000));

        click(settings.findViewById(R.id.item_clean_cached));
        // Clearing shows "0 KB", removes the file and empties the video directory, but the cache
        // directory itself is kept.
        assertTrue(AppDriver.idleUntil(() -> "0 KB".equals(size.getText().toString()), 5000));
        assertFalse(cached.exists());
        assertEquals(0, new File(FileConstants.VIDEO_DIR).list().length);
        assertTrue(new File(FileConstants.CACHE_DIR).isDirectory());
    }

    @Test
    public void passwordItemOpensManagementOrFirstPasswordAsTheServerSaysAndBlacklistRemovesTheCheckedUser() throws Exception {
        String first = newUser();
        String second = newUser();
        Activity settings = logInSettings();
        click(settings.findViewById(R.id.password_manager_setting_rl));
        Intent[] next = new Intent[1];
        assertTrue(AppDriver.idleUntil(() -> (next[0] = AppDriver.nextStarted(settings)) != null, 5000));
        assertEquals(ManagePasswordActivity.class.getName(), next[0].getComponent().getClassName());
        // Without a password hash the same item opens the first-password screen instead, flagged
        // as coming from Settings.
        server.store().accountByName(me).passwordHash = null;
        click(settings.findViewById(R.id.password_manager_setting_rl));
        assertTrue(AppDriver.idleUntil(() -> (next[0] = AppDriver.nextStarted(settings)) != null, 5000));
        assertEquals(SetPasswordActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("IS_FROM_SETTING", false));

        // Blocks two users; the list shows them in this order, so row 0 is first.
        HomeEndpoints.of(server).block(me, first);
        HomeEndpoints.of(server).block(me, second);
        click(settings.findViewById(R.id.item_blacklist_rl));
        Intent open = AppDriver.nextStarted(settings);
        assertEquals(BlackListActivity.class.getName(), open.getComponent().getClassName());
        Activity blacklist = AppDriver.start(open).get();
        ListView rows = blacklist.findViewById(R.id.lv_black_list);
        assertTrue(AppDriver.idleUntil(() -> rows.getAdapter().getCount() == 2, 5000));
        View firstRow = rows.getAdapter().getView(0, null, rows);
        assertEquals(server.store().accountByName(first).nickname, text(firstRow, R.id.tvTitle));
        ((CheckBox) firstRow.findViewById(R.id.cbCheckBox)).setChecked(true);
        click(blacklist.findViewById(R.id.btn_black_list_remove));
        assertTrue(AppDriver.idleUntil(() -> rows.getAdapter().getCount() == 1, 5000));
        assertEquals(Collections.singleton(second), HomeEndpoints.of(server).blacklist(me));
        assertEquals(server.store().accountByName(second).nickname,
                text(rows.getAdapter().getView(0, null, rows), R.id.tvTitle));
    }

    @Test
    public void logoutAsksThenEndsTheSessionAndOpensTheLoginPage() throws Exception {
        Activity home = logInHome().get();
        click(mine(home).requireView().findViewById(R.id.mine_settings));
        Activity settings = AppDriver.start(AppDriver.nextStarted(home)).get();
        String session = UserPrefs.getInstance(app).getSessionId();
        click(settings.findViewById(R.id.logout_btn));
        Dialog confirm = AppDriver.shownDialog();
        assertNotNull(confirm);
        // Nothing starts before the dialog is confirmed.
        assertNull(AppDriver.nextStarted(settings));
        click(((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming opens login, clears the login state and cached user info, finishes the home,
        // and removes the session on the server asynchronously.
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(settings).getComponent().getClassName());
        assertFalse(UserPrefs.getInstance(app).isLogin());
        assertTrue(home.isFinishing());
        assertEquals("", UserPrefs.getInstance(app).getString("cache_user_info_json"));
        assertTrue(AppDriver.idleUntil(() -> server.store().sessionUser(session) == null, 5000));
    }

    @Test
    public void chosenLanguageIsSavedAppliedAndRestartsHome() throws Exception {
        Activity settings = logInSettings();
        try {
            click(settings.findViewById(R.id.language_setting));
            Activity language = AppDriver.start(AppDriver.nextStarted(settings)).get();
            assertEquals(LanguageActivity.class, language.getClass());
            RecyclerView list = language.findViewById(R.id.recyclerview);
            // Position 5 is French; no row is marked at first.
            AppDriver.idleUntil(() -> list.findViewHolderForAdapterPosition(5) != null, 5000);
            assertEquals(Collections.emptyList(), marked(list));
            click(list.findViewHolderForAdapterPosition(5).itemView);
            assertEquals(Collections.singletonList("French"), marked(list));
            // The title button confirms the choice and restarts the main screen with the task
            // cleared.
            click(language.findViewById(R.id.tv_title_fun));

            Intent restart = AppDriver.nextStarted(language);
            assertEquals(FootheelsMainActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            // Language type 5 is saved and the resources switch to French.
            assertEquals(5, LocaleUtils.getLanguageType(app));
            assertEquals("fr", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
            Activity again = AppDriver.start(new Intent(app, LanguageActivity.class)).get();
            RecyclerView againList = again.findViewById(R.id.recyclerview);
            AppDriver.idleUntil(() -> againList.findViewHolderForAdapterPosition(5) != null, 5000);
            assertEquals(Collections.singletonList("French"), marked(againList));
        } finally {
            LocaleUtils.saveLanguageType(app, LocaleUtils.LANGUAGE_SYSTEM);
            java.util.Locale.setDefault(java.util.Locale.US);
        }
    }

    @Test
    public void inTheVideoHomeModeTheFirstTabIsTheSisterHomeWithTheServersTopicsAndEachTopicsVideos() throws Exception {
        // home_page 1 selects the video home mode; it is set before login so the home is built in
        // that mode.
        server.store().catalogue.getAsJsonObject("server_params").addProperty("home_page", 1);
        String anchor = newUser();
        // Two videos under topics 1 and 2; after the Dance topic is chosen only the topic-2 video
        // stays.
        MessagesEndpoints.of(server).publishVideo(anchor, 1, "Night song " + anchor);
        MessagesEndpoints.of(server).publishVideo(anchor, 2, "Street dance " + anchor);
        View page = sisterHome(logInVideoHome()).requireView();
        ViewGroup topics = page.findViewById(R.id.home_tablayout);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(topics)
                .equals(Arrays.asList("Recommended", "Music", "Dance", "Games")), 5000));
        RecyclerView videos = page.findViewById(R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(videos).containsAll(
                Arrays.asList("Night song " + anchor, "Street dance " + anchor)), 5000));

        // The topic tabs sit inside the layout's first child; index 2 is Dance.
        click(((ViewGroup) topics.getChildAt(0)).getChildAt(2));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(videos).contains("Street dance " + anchor)
                && !AppDriver.texts(videos).contains("Night song " + anchor), 5000));
    }

    // ---- steps ----

    /** A new user logs in: the home page he lands on. */
    private ActivityController<Activity> logInHome() throws Exception {
        // Sets me and nickname through newMe before logging in.
        return AppDriver.start(AccountsTest.logInHome(newMe()));
    }

    /** A new account that is me; its phone. */
    private String newMe() throws Exception {
        String phone = AccountsTest.newPhone();
        nickname = AccountsTest.newNickname();
        me = AccountsTest.givenAccount(phone, "secret1", nickname);
        return phone;
    }

    /** Logs in once the server's params are in: the home page he lands on. */
    static Activity logInVideoHome() throws Exception {
        // Unlike logInHome, it does not touch me or nickname.
        Intent home = AccountsTest.logInHomeWithParams(newPhoneAccount());
        return AppDriver.start(home).get();
    }

    private static String newPhoneAccount() throws Exception {
        String phone = AccountsTest.newPhone();
        AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        return phone;
    }

    /** The home's first page, shown in the video home mode. */
    static SisterHomeMainFragment sisterHome(Activity home) {
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SisterHomeMainFragment) {
                return (SisterHomeMainFragment) fragment;
            }
        }
        throw new AssertionError("no sister home");
    }

    /** Logs in and opens Settings from the Mine page's settings button. */
    private Activity logInSettings() throws Exception {
        // Settings is reached through the Mine page's button, as the user would.
        Activity home = logInHome().get();
        click(mine(home).requireView().findViewById(R.id.mine_settings));
        Intent settings = AppDriver.nextStarted(home);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        return AppDriver.start(settings).get();
    }

    private static String newUser() throws Exception {
        return AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
    }

    /**
     * Returns the first Mine fragment among the home's fragments, or fails if there is none.
     */
    private static FootheelsMyCenterFragment mine(Activity home) {
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FootheelsMyCenterFragment) {
                return (FootheelsMyCenterFragment) fragment;
            }
        }
        throw new AssertionError("no Mine page");
    }

    /** The names of the languages that show the chosen mark. */
    private static List<String> marked(RecyclerView list) {
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.iv_sel).getVisibility() == View.VISIBLE) {
                names.add(text(row, R.id.tv_language_name));
            }
        }
        return names;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper after the tap lets work posted by the click run before the caller
     * asserts.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
