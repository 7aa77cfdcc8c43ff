/*
 * Runs the account screens end to end under Robolectric against the server that AppDriver.server()
 * returns, checking the screens, that server's store and UserPrefs. The main looper is paused, so
 * every tap and text change is followed by an explicit idle, and server answers are awaited with
 * AppDriver.idleUntil. Each test makes a fresh random phone and nickname so its accounts don't
 * clash with those already in the store. The helpers chain the screens in order: splash to login,
 * register to profile to avatar step, avatar page and back. Several of them are static and
 * package-visible so that other tests can log in through the same path.
 */
package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.valvivio.flavor.activity.LoginActivity;
import com.valvivio.flavor.activity.SplashActivity;
import com.valvivio.video.activity.list.CountryCodeListActivity;
import com.valvivio.video.activity_new.activity.password.NewRegisterOrRestPasswordActivity;
import com.valvivio.video.activity_new.activity.password.NewUserInfoFirstActivity;
import com.valvivio.video.activity_new.activity.password.NewUserInfoSecondActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.CountryCodeEntity;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.mvp.activity.ChangeAvatarActivity;
import com.valvivio.video.mvp.activity.FootheelsMainActivity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.HashUtils;
import com.valvivio.video.utils.UserViewUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import server.StandInServer;
import server.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The accounts: register, log in, the country code, reset the password, log out, start logged in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountsTest {

    /**
     * Random phones and nicknames keep tests independent of each other in the shared store.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() {
        // The same server instance holds the SMS codes and accounts that the tests read back.
        server = AppDriver.server();
        app = RuntimeEnvironment.getApplication();
        // Granted up front, so screens that check these permissions find them already granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Answers still on their way belong to this test's app: they are dropped, not delivered
        // into the next test.
        OkGo.getInstance().cancelAll();
    }

    @Test
    public void newUserRegistersWithPhoneProfileAndPresetAvatarAndLandsHomeLoggedIn() {
        String phone = newPhone();
        String nickname = newNickname();
        // The password is "secret1"; fillProfile picks female and the date picker's preset date.
        Activity avatarStep = fillProfile(registerUpToProfile(phone, "secret1"), nickname);
        Intent chosen = chooseAvatar(avatarStep, changeAvatar -> {
            RecyclerView presets = changeAvatar.findViewById(com.scmagic.footish.R.id.recycler_view);
            // The preset grid must fill to 10 entries before any image or click is checked.
            assertTrue("the preset avatars load", AppDriver.idleUntil(
                    () -> presets.getAdapter().getItemCount() == 10, 5000));
            // Advances the paused main clock by 100 ms before the image check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // False while any laid-out row has no drawable yet, and also while no rows are laid
            // out at all.
            assertTrue("each preset shows its image from the server", AppDriver.idleUntil(() -> {
                for (int i = 0; i < presets.getChildCount(); i++) {
                    ImageView image = presets.getChildAt(i).findViewById(com.scmagic.footish.R.id.image);
                    if (image.getDrawable() == null) {
                        return false;
                    }
                }
                return presets.getChildCount() > 0;
            }, 5000));
            // The third preset (adapter position 2) is the one chosen; the next assertion expects
            // avatarId 3 for it.
            presets.findViewHolderForAdapterPosition(2).itemView.performClick();
        });
        assertEquals(3, chosen.getIntExtra("avatarId", 0));
        ImageView shown = avatarStep.findViewById(R.id.user_info_second_avatar);
        assertTrue("the chosen avatar shows on the avatar step", AppDriver.idleUntil(
                () -> shown.getDrawable() != null, 5000));

        assertNotNull(startedBy(avatarStep, R.id.user_info_second_done, FootheelsMainActivity.class));
        // Phones are stored with the country code in front, here the default 86 joined by an
        // underscore.
        Store.Account account = server.store().accountByPhone("86_" + phone);
        assertEquals(nickname, account.nickname);
        // Gender and birthday are the ones fillProfile chose, passed on through the profile and
        // avatar steps.
        assertEquals("female", account.gender);
        assertEquals("1990-6-15", account.birthday);
        assertEquals(chosen.getStringExtra("avatarUrl"), account.logourl);
        // After registering, the app itself holds the new account's user name and session, and
        // counts as logged in.
        assertEquals(account.name, YZBApplication.getCurrentUser().getName());
        assertEquals(account.sessionid, UserPrefs.getInstance(app).getSessionId());
        assertTrue(UserPrefs.getInstance(app).isLogin());
    }

    @Test
    public void newUserRegistersWithOwnPhotoAsAvatar() throws Exception {
        String phone = newPhone();
        Activity avatarStep = fillProfile(registerUpToProfile(phone, "secret1"), newNickname());
        // Written as the cropped photo and later compared byte for byte with the stored avatar.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, 5, 6, 7, 8};
        Intent chosen = chooseAvatar(avatarStep, changeAvatar -> {
            click(changeAvatar.findViewById(R.id.upload));
            // The sheet item is found by the same string resource the app uses for its title.
            pickSheetItem(AppDriver.shownDialog(), app.getString(R.string.utils_photo_album));
            ShadowActivity.IntentForResult album = shadowOf(changeAvatar).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, album.intent.getAction());
            // The for-result record and AppDriver's started-activity record must agree on the
            // album intent.
            assertEquals(album.intent, AppDriver.nextStarted(changeAvatar));
            // The album's answer is a content URI standing for the picked image.
            shadowOf(changeAvatar).receiveResult(album.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/1")));
            // The system crop screen writes the cropped photo where it is asked to.
            ShadowActivity.IntentForResult crop = shadowOf(changeAvatar).getNextStartedActivityForResult();
            assertEquals(crop.intent, AppDriver.nextStarted(changeAvatar));
            // The crop intent names the output file in EXTRA_OUTPUT; the test writes the bytes
            // there itself.
            Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try {
                Files.write(new File(output.getPath()).toPath(), photo);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            shadowOf(changeAvatar).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        });
        // An own photo gives avatarId -1, unlike the one-based preset ids.
        assertEquals(-1, chosen.getIntExtra("avatarId", 0));

        assertNotNull(startedBy(avatarStep, R.id.user_info_second_done, FootheelsMainActivity.class));
        String logourl = server.store().accountByPhone("86_" + phone).logourl;
        // The avatar is fetched over plain HTTP from the URL the server recorded for the account.
        byte[] stored = new OkHttpClient().newCall(new Request.Builder().url(logourl).build()).execute().body().bytes();
        assertArrayEquals("the account's avatar is the uploaded photo", photo, stored);
    }

    @Test
    public void wrongSmsCodeIsRefusedWithTheServersMessage() {
        String phone = newPhone();
        Activity register = openRegisterOrReset(R.id.tv_register);
        type(register, R.id.et_registerPhone, phone);
        String code = sendCode(register, "86_" + phone);
        ShadowToast.reset();
        // Adds 1 and wraps at 10000, so the typed code always differs from the real one; for
        // "9999" it gives "0000".
        type(register, R.id.et_verify_code, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        // The wrong code is refused as soon as it is typed, with no button pressed.
        assertTrue(AppDriver.idleUntil(() -> "The verification code is wrong".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The refused code is cleared from its field.
        assertEquals("", text(register, R.id.et_verify_code));
        type(register, R.id.et_password, "secret1");
        ((CheckBox) register.findViewById(R.id.check)).setChecked(true);
        click(register.findViewById(R.id.btn_next));
        // With the code refused, Next starts no page and the server holds no account for the
        // phone.
        assertNull(AppDriver.nextStarted(register));
        assertNull(server.store().accountByPhone("86_" + phone));
    }

    @Test
    public void uncheckedAgreementStopsTheRegister() {
        String phone = newPhone();
        Activity register = openRegisterOrReset(R.id.tv_register);
        type(register, R.id.et_registerPhone, phone);
        type(register, R.id.et_verify_code, sendCode(register, "86_" + phone));
        type(register, R.id.et_password, "secret1");
        String pleaseAgree = app.getString(R.string.please_agree);
        // Clearing the toast first means only a toast shown after this point counts.
        ShadowToast.reset();
        // Next does nothing until the code is verified, then stops at the agreement.
        assertTrue(clickUntil(register.findViewById(R.id.btn_next),
                () -> pleaseAgree.equals(ShadowToast.getTextOfLatestToast())));
        // The agreement toast comes instead of the profile page.
        assertNull(AppDriver.nextStarted(register));
    }

    @Test
    public void takenNicknameIsRefused() throws Exception {
        String nickname = newNickname();
        givenAccount(newPhone(), "secret1", nickname);
        Activity profile = registerUpToProfile(newPhone(), "secret1");
        // The existing nickname is typed in upper case, and it is still expected to be refused.
        type(profile, R.id.et_input_nick, nickname.toUpperCase());
        click(profile.findViewById(R.id.male_item));
        click(profile.findViewById(R.id.tv_birthday));
        // The positive button accepts the date the picker shows.
        click(((DatePickerDialog) AppDriver.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowToast.reset();
        click(profile.findViewById(R.id.btn_next));
        String refused = app.getString(R.string.check_nickname_not_pass);
        assertTrue(AppDriver.idleUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(AppDriver.nextStarted(profile));
    }

    @Test
    public void rightPhoneAndPasswordOpenHomeAndKeepTheUser() throws Exception {
        String phone = newPhone();
        String name = givenAccount(phone, "secret1", newNickname());
        Activity login = openLoginPage().get();
        Intent home = logIn(login, phone, "secret1");
        assertEquals(FootheelsMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(name, YZBApplication.getCurrentUser().getName());
        // The tab layout's first child holds one TextView per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) AppDriver.start(home).get()
                .findViewById(R.id.activity_footheels_tab_layout)).getChildAt(0);
        int selected = app.getColor(R.color.text_color_main_red);
        int unselected = app.getColor(R.color.colorBlack9);
        // The first tab is the selected one: red text, with the others in the unselected black.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertEquals("the home tab titles read against the white bar", i == 0 ? selected : unselected,
                    ((TextView) tabs.getChildAt(i)).getCurrentTextColor());
        }
        assertEquals(server.store().accountByName(name).sessionid, UserPrefs.getInstance(app).getSessionId());
        // The number used to log in is stored with its country code in front.
        assertEquals("86_" + phone, UserPrefs.getInstance(app).getString("login_phone_number"));
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() throws Exception {
        String phone = newPhone();
        givenAccount(phone, "secret1", newNickname());
        Activity login = openLoginPage().get();
        // logIn gives null here because the error toast arrived and no page was started.
        assertNull(logIn(login, phone, "secret2"));
        assertEquals("The phone number or the password is wrong", ShadowToast.getTextOfLatestToast());
        // The login page stays open and the user stays logged out.
        assertFalse(login.isFinishing());
        assertFalse(UserPrefs.getInstance(app).isLogin());
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() {
        Activity login = openLoginPage().get();
        type(login, R.id.et_password, "secret1");
        ((CheckBox) login.findViewById(R.id.check)).setChecked(true);
        View button = login.findViewById(R.id.btn_login);
        // The button looks disabled, but performClick still runs its listener, which shows the
        // empty-phone toast.
        assertFalse(button.isEnabled());
        ShadowToast.reset();
        button.performClick();
        assertEquals(app.getString(R.string.msg_phone_number_empty), ShadowToast.getTextOfLatestToast());
        // Runs the looper for 300 ms with a condition that never holds, giving any stray request
        // time to start a page.
        AppDriver.idleUntil(() -> false, 300);
        assertNull(AppDriver.nextStarted(login));
    }

    @Test
    public void countryCodeIsChosenFromItsListOnLoginAndRegisterPages() {
        ActivityController<Activity> loginController = openLoginPage();
        Activity login = loginController.get();
        assertEquals("+86", text(login, R.id.tv_countryCode));
        click(login.findViewById(R.id.tv_countryCode));
        chooseCountry(AppDriver.nextStarted(login), "Hong Kong", true);
        // Pausing and resuming the login page makes it show the country chosen on the list.
        loginController.pause().resume();
        assertEquals("+852", text(login, R.id.tv_countryCode));
        assertEquals("Hong Kong", text(login, R.id.select_country_tv));
        click(login.findViewById(R.id.rl_countryCode));
        // The country row opens the list without codes in its rows, unlike the code label.
        chooseCountry(AppDriver.nextStarted(login), "Japan", false);
        loginController.pause().resume();
        assertEquals("+81", text(login, R.id.tv_countryCode));

        click(login.findViewById(R.id.tv_register));
        ActivityController<Activity> registerController = AppDriver.start(AppDriver.nextStarted(login));
        Activity register = registerController.get();
        // The register page starts with the country last chosen on the login page.
        assertEquals("+81", text(register, R.id.tv_countryCode));
        click(register.findViewById(R.id.tv_countryCode));
        chooseCountry(AppDriver.nextStarted(register), "Singapore", true);
        // The register page goes through a full stop and start before the new country is checked.
        registerController.pause().stop().start().resume();
        assertEquals("+65", text(register, R.id.tv_countryCode));
        assertEquals("Singapore", text(register, R.id.tv_country_name));
        String phone = newPhone();
        type(register, R.id.et_registerPhone, phone);
        // The server must have a code for the number under the chosen country, 65.
        assertNotNull("the code goes to the number with the chosen code", sendCode(register, "65_" + phone));
    }

    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        String phone = newPhone();
        givenAccount(phone, "oldpass1", newNickname());
        Activity login = openLoginPage().get();
        Activity reset = AppDriver.start(startedBy(login, R.id.tv_forgetPassword,
                NewRegisterOrRestPasswordActivity.class)).get();
        type(reset, R.id.et_registerPhone, phone);
        type(reset, R.id.et_verify_code, sendCode(reset, "86_" + phone));
        type(reset, R.id.et_password, "newpass2");
        ((CheckBox) reset.findViewById(R.id.check)).setChecked(true);
        // The reset page finishes itself once the server accepts the new password.
        assertTrue(clickUntil(reset.findViewById(R.id.btn_next), reset::isFinishing));
        assertEquals(app.getString(R.string.msg_reset_password_success), ShadowToast.getTextOfLatestToast());

        // After the reset, the old password is refused with the server's message and the new one
        // opens home.
        assertNull(logIn(login, phone, "oldpass1"));
        assertEquals("The phone number or the password is wrong", ShadowToast.getTextOfLatestToast());
        Intent home = logIn(login, phone, "newpass2");
        assertEquals(FootheelsMainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void logOutClearsTheUserAndTheNextStartGoesToLogin() throws Exception {
        String phone = newPhone();
        givenAccount(phone, "secret1", newNickname());
        Activity login = openLoginPage().get();
        AppDriver.start(logIn(login, phone, "secret1"));
        // Logging in has cached the user as JSON in the preferences.
        assertTrue(UserPrefs.getInstance(app).getString("cache_user_info_json").length() > 0);
        // Each call takes one started activity off the queue, until it is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // Only what the logout starts counts below.
        }

        YZBApplication.logout();
        UserViewUtils.redirectToLogin();
        // Logout empties the cached user JSON, drops the socket connection and clears the login
        // flag.
        assertEquals("", UserPrefs.getInstance(app).getString("cache_user_info_json"));
        // The cached user kept after logout still carries the stored user name.
        assertEquals(UserPrefs.getInstance(app).getUserName(), UserViewUtils.getCachedUser().getName());
        assertFalse(WebSocketClient.getInstance(app).isConnected());
        assertFalse(UserPrefs.getInstance(app).isLogin());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After logout, the splash leads to the login page again, as openLoginPage asserts.
        openLoginPage();
    }

    @Test
    public void loggedInStartGoesFromSplashToHome() throws Exception {
        String phone = newPhone();
        givenAccount(phone, "secret1", newNickname());
        Activity login = openLoginPage().get();
        assertNotNull(logIn(login, phone, "secret1"));

        // A fresh splash, while the session from the login above is still stored.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda hand the started intent out; the splash has up to
        // 10000 ms to start a page.
        assertTrue(AppDriver.idleUntil(() -> (next[0] = AppDriver.nextStarted(splash.get())) != null, 10000));
        assertEquals(FootheelsMainActivity.class.getName(), next[0].getComponent().getClassName());
        // The flag is false after the login; the default of true would fail the check if the flag
        // had never been written.
        assertFalse(UserPrefs.getInstance(app).getBoolean("is_logout", true));
    }

    // ---- steps ----

    /** The launcher, as a new user meets it: it goes on to the login page, which is started. */
    static ActivityController<Activity> openLoginPage() {
        // setup takes the splash through create, start and resume, then the loop waits for the
        // page it starts.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        assertTrue(AppDriver.idleUntil(() -> (next[0] = AppDriver.nextStarted(splash.get())) != null, 10000));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // The login page is started and handed back through its controller, so tests can pause and
        // resume it.
        return AppDriver.start(next[0]);
    }

    /** From the login page, the register page (tv_register) or the reset page (tv_forgetPassword). */
    private Activity openRegisterOrReset(int entry) {
        Activity login = openLoginPage().get();
        // The login and reset entries both open the same activity.
        return AppDriver.start(startedBy(login, entry, NewRegisterOrRestPasswordActivity.class)).get();
    }

    /** Register page: phone, its code, password, agreement, next: the profile page is started. */
    private Activity registerUpToProfile(String phone, String password) {
        Activity register = openRegisterOrReset(R.id.tv_register);
        type(register, R.id.et_registerPhone, phone);
        // The code is sent and typed before the password, and the agreement is checked before
        // Next.
        type(register, R.id.et_verify_code, sendCode(register, "86_" + phone));
        type(register, R.id.et_password, password);
        ((CheckBox) register.findViewById(R.id.check)).setChecked(true);
        // Next is tapped again until the profile page starts, since it waits for the code to be
        // verified.
        return AppDriver.start(startedBy(register, R.id.btn_next, NewUserInfoFirstActivity.class)).get();
    }

    /** Profile page: nickname, gender, birthday, next: the avatar step is started. */
    private Activity fillProfile(Activity profile, String nickname) {
        type(profile, R.id.et_input_nick, nickname);
        click(profile.findViewById(R.id.female_item));
        click(profile.findViewById(R.id.tv_birthday));
        // The picker's preset date is accepted, which the next line expects to read "1990-6-15",
        // with no zero before the month.
        click(((DatePickerDialog) AppDriver.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1990-6-15", text(profile, R.id.tv_birthday));
        return AppDriver.start(startedBy(profile, R.id.btn_next, NewUserInfoSecondActivity.class)).get();
    }

    /** Avatar step: opens the avatar page, chooses there, finishes it and hands back its result. */
    private Intent chooseAvatar(Activity avatarStep, java.util.function.Consumer<Activity> choose) {
        click(avatarStep.findViewById(R.id.user_info_second_avatar));
        ShadowActivity.IntentForResult chooser = shadowOf(avatarStep).getNextStartedActivityForResult();
        assertEquals(ChangeAvatarActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // The avatar page, started for a result, is also on AppDriver's started list.
        assertEquals(chooser.intent, AppDriver.nextStarted(avatarStep));
        // The test starts the avatar page itself, since under Robolectric nothing is launched by
        // the click.
        Activity changeAvatar = AppDriver.start(chooser.intent).get();
        choose.accept(changeAvatar);
        // Finish must be enabled once the choice is made; tapping it must finish the page.
        assertTrue(changeAvatar.findViewById(R.id.finish).isEnabled());
        click(changeAvatar.findViewById(R.id.finish));
        assertTrue(changeAvatar.isFinishing());
        Intent chosen = shadowOf(changeAvatar).getResultIntent();
        // The avatar page's result code and intent are delivered back to the avatar step by hand.
        shadowOf(avatarStep).receiveResult(chooser.intent, shadowOf(changeAvatar).getResultCode(), chosen);
        return chosen;
    }

    /** Taps the item of a bottom sheet (the photo source sheet) that has the title. */
    static void pickSheetItem(Dialog sheet, String title) {
        // The sheet's items are in the first GridView found in its window.
        GridView items = findGrid(sheet.getWindow().getDecorView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            Object item = items.getAdapter().getItem(i);
            // Only MenuItem entries are compared, by their title's text.
            if (item instanceof MenuItem && title.equals(String.valueOf(((MenuItem) item).getTitle()))) {
                // A row view is built from the adapter with no recycled view, so the item click
                // has a view to pass.
                items.performItemClick(items.getAdapter().getView(i, null, items), i, items.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(title + " is not on the sheet");
    }

    /**
     * Depth-first, in child order; returns the first GridView met, or null when the tree has none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps "send code" and returns the code the server sent to the phone account. */
    private String sendCode(Activity page, String fullPhone) {
        View send = page.findViewById(R.id.sendCode);
        // The code is typed once the page has the server's answer (the button counts down).
        assertTrue("a code is sent", clickUntil(send,
                () -> server.store().lastSmsCode(fullPhone) != null && !send.isEnabled()));
        // Returns the latest code, so a code sent earlier to the same phone is not used.
        return server.store().lastSmsCode(fullPhone);
    }

    /** Logs in on the login page: the started home page, or null when none was started. */
    static Intent logIn(Activity login, String phone, String password) {
        type(login, R.id.et_registerPhone, phone);
        type(login, R.id.et_password, password);
        ((CheckBox) login.findViewById(R.id.check)).setChecked(true);
        ShadowToast.reset();
        click(login.findViewById(R.id.btn_login));
        Intent[] next = new Intent[1];
        // Stops at the first started page or the first toast, whichever comes first; neither is
        // asserted, so a timeout also gives null.
        AppDriver.idleUntil(() -> (next[0] = AppDriver.nextStarted(login)) != null
                || ShadowToast.getTextOfLatestToast() != null, 5000);
        return next[0];
    }

    /** Logs in with the phone of an account made by givenAccount: the home page that login starts. */
    static Intent logInHome(String phone) {
        Intent home = logIn(openLoginPage().get(), phone, "secret1");
        assertEquals(FootheelsMainActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** logInHome, once the server's params that login loads are in: they choose the home's pages. */
    static Intent logInHomeWithParams(String phone) {
        Intent home = logInHome(phone);
        // -10 is only a default that no stored value is expected to take, so the wait ends once
        // login has written the pref.
        assertTrue(AppDriver.idleUntil(() -> UserPrefs.getInstance(RuntimeEnvironment.getApplication())
                .getInt("home_page_vedio", -10) != -10, 5000));
        return home;
    }

    /** Picks a country on the list page that the intent opens; the list shows codes or names only. */
    private void chooseCountry(Intent intent, String name, boolean withCodes) {
        assertEquals(CountryCodeListActivity.class.getName(), intent.getComponent().getClassName());
        Activity list = AppDriver.start(intent).get();
        // The list sits inside the sticky list view and is reached through getListView.
        ListView rows = ((com.valvivio.video.view.stickylistview.StickyListView)
                list.findViewById(R.id.lv_country_code)).getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            CountryCodeEntity country = (CountryCodeEntity) rows.getAdapter().getItem(i);
            if (country.getName().equals(name)) {
                View row = rows.getAdapter().getView(i, null, rows);
                // With codes on, the row's texts include the country's code; with codes off they
                // must not.
                assertEquals(withCodes, AppDriver.texts(row).contains(country.getCode()));
                // Tapping the row picks the country, and the list page must finish.
                rows.performItemClick(row, i, i);
                assertTrue(list.isFinishing());
                return;
            }
        }
        throw new AssertionError(name + " is not on the list");
    }

    /** Taps the view until the page starts the activity, which is returned (null: none in time). */
    private Intent startedBy(Activity page, int viewId, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        // clickUntil's result is dropped; a page that starts nothing in time leaves null, which is
        // returned unchecked.
        clickUntil(page.findViewById(viewId), () -> (next[0] = AppDriver.nextStarted(page)) != null);
        if (next[0] != null) {
            assertEquals(expected.getName(), next[0].getComponent().getClassName());
        }
        return next[0];
    }

    /** Taps the view, and again each 1.2 s (the pages wait for a server answer first), until done. */
    private static boolean clickUntil(View view, BooleanSupplier done) {
        // Six taps with 1200 ms after each give up to about 7.2 s before giving up and returning
        // false.
        for (int i = 0; i < 6; i++) {
            click(view);
            if (AppDriver.idleUntil(done, 1200)) {
                return true;
            }
        }
        return false;
    }

    private static void click(View view) {
        view.performClick();
        // Runs what the tap posted, since the paused looper does not run it by itself.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity page, int viewId, String text) {
        ((EditText) page.findViewById(viewId)).setText(text);
        // Idling lets the page's text listeners run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity page, int viewId) {
        return ((TextView) page.findViewById(viewId)).getText().toString();
    }

    static String newPhone() {
        // Eight random digits, zero-padded: 42 gives "13900000042", always 11 digits.
        return "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
    }

    static String newNickname() {
        // From "user0" to "user999999"; two tests can get the same nickname only by chance.
        return "user" + RANDOM.nextInt(1_000_000);
    }

    /**
     * An account made on another device, through the server's register calls: the SMS code, its
     * check, the register with a preset avatar. Returns the account's user name.
     */
    static String givenAccount(String phone, String password, String nickname) throws Exception {
        StandInServer server = AppDriver.server();
        OkHttpClient http = new OkHttpClient();
        String fullPhone = "86_" + phone;
        // The sign is a hash over the key, the secret, the random value and the full phone, and
        // the same random value "0.5" goes into the query.
        String sign = HashUtils.hash("YOUR_APP_KEY" + "YOUR_APP_SECRET" + "0.5" + fullPhone);
        String sent = http.newCall(new Request.Builder().url(ApiUrls.SEND_SMS_CODE + "?type=0&appkey=YOUR_APP_KEY"
                + "&random=0.5&phone=" + fullPhone + "&sign=" + sign).build()).execute().body().string();
        // The id of the sent SMS is read from retinfo in the JSON answer and is needed to verify
        // the code.
        int smsId = com.google.gson.JsonParser.parseString(sent).getAsJsonObject()
                .getAsJsonObject("retinfo").get("sms_id").getAsInt();
        // Verifies with the code the server stored for the phone, as the app does after it is
        // typed.
        http.newCall(new Request.Builder().url(ApiUrls.VERIFY_SMS_CODE + "?sms_id=" + smsId + "&sms_code="
                + server.store().lastSmsCode(fullPhone)).build()).execute().close();
        // The password is hashed before it is sent; the fixed gender, birthday and preset avatar 1
        // differ from what the register screens pick.
        http.newCall(new Request.Builder().url(ApiUrls.REGISTER).post(new FormBody.Builder()
                .add("authtype", "PHONE").add("token", fullPhone).add("password", HashUtils.hash(password))
                .add("nickname", nickname).add("gender", "male").add("birthday", "1995-3-8")
                .add("avatar_id", "1").build()).build()).execute().close();
        Store.Account account = server.store().accountByPhone(fullPhone);
        // Fails here when the server made no account for the phone.
        assertNotNull(account);
        return account.name;
    }
}
