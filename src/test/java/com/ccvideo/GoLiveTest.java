/*
 * Drives the app under Robolectric against the server from AppDriver.server() to check going live.
 * It covers the application steps, the live-prepare screen with its preview, beauty controls and
 * streaming, and one-to-one calls taken as anchor or placed as caller. It also checks the saved
 * state of the beauty models. Each test logs in a new account through logInHome, which sets the
 * shared field me, then moves server state with the endpoint helpers. With the main looper paused,
 * AppDriver.idleUntil runs it until the screen shows the change. setUp snapshots server_params and
 * overrides two keys; tearDown cancels pending requests, puts the snapshot back and closes the
 * socket, so one test's params never reach the next.
 */
package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.util.ResourceVersionStore;
import com.google.gson.JsonObject;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;

import com.lzy.okgo.OkGo;
import com.valvivio.video.activity.BindPhoneActivity;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.activity.LivePrepareActivity;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.bean.solo2.SoloEntity;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.fragment.version_new.MessageMainFragment;
import com.valvivio.video.fragment.version_new.PrivateChatFragment;
import com.valvivio.video.live.AskForLiveActivity;
import com.valvivio.video.mvp.KsyStreamerManager;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.view_new.media2.IjkVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import server.GoLiveEndpoints;
import server.FriendsEndpoints;
import server.SoloEndpoints;
import server.UsersEndpoints;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Going live: the application's steps, the live-prepare screen, one-to-one calls, the beauty models. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GoLiveTest {

    private Application app;
    private StandInServer server;
    /**
     * Name of the account logged in by the latest logInHome call; null until a test calls it, and
     * the helpers that call the server for "me" rely on it.
     */
    private String me;
    /**
     * Copy of server_params taken before this test's overrides, restored in tearDown.
     */
    private JsonObject savedParams;

    @Before
    public void setUp() {
        server = AppDriver.server();
        app = RuntimeEnvironment.getApplication();
        // Camera and microphone are granted up front so the prepare screen can open its preview;
        // one test later revokes RECORD_AUDIO on purpose.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // deepCopy matters because the next two lines change the same JsonObject in place; without
        // it tearDown would put back the already changed object.
        savedParams = server.store().catalogue.getAsJsonObject("server_params").deepCopy();
        server.store().catalogue.getAsJsonObject("server_params").addProperty("solo_active", "1");
        server.store().catalogue.getAsJsonObject("server_params").addProperty("home_page", 0);
    }

    @After
    public void tearDown() throws Exception {
        OkGo.getInstance().cancelAll();
        // add replaces the existing "server_params" member, so the catalogue returns to its state
        // before setUp.
        server.store().catalogue.add("server_params", savedParams);
        AppDriver.closeSocket();
    }

    @Test
    public void applyingToGoLiveShowsEachStepAndOpensItsScreenUntilAllArePassed() throws Exception {
        Activity home = logInHome().get();
        GoLiveEndpoints live = GoLiveEndpoints.of(server);

        Activity ask = askForLive(home);
        TextView bindPhone = ask.findViewById(R.id.ask_for_live_bind_phone);
        TextView certification = ask.findViewById(R.id.ask_for_live_certification);
        TextView video = ask.findViewById(R.id.ask_for_live_video);
        // givenAccount creates the account with a phone, so the phone step starts approved while
        // certification still has to be applied for.
        assertEquals("Approved", bindPhone.getText().toString());
        assertEquals("Apply now", certification.getText().toString());
        bindPhone.performClick();
        video.performClick();
        // Neither tap starts a screen: the phone step is already passed and the video step is not
        // open until certification passes.
        assertNull("the phone is bound and the video waits for the certification", AppDriver.nextStarted(ask));
        // The certification URL reaches UserPrefs through an asynchronous request; tapping before
        // it is stored would have no URL to open.
        assertTrue(AppDriver.idleUntil(() -> !UserPrefs.getInstance(app).getString("key_param_certifacation_url").isEmpty(), 5000));
        certification.performClick();
        Intent web = AppDriver.nextStarted(ask);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://127.0.0.1/mine/certification", web.getStringExtra("extra_key_url"));
        // The steps screen closes itself as it sends the user to the web page, so each later check
        // opens it again through askForLive.
        assertTrue(ask.isFinishing());

        // Review status 1 shows "Under review"; below, status 2 shows "Approved" and status 3 on
        // the video shows "Rejected, apply again".
        live.reviewCertification(me, 1);
        ask = askForLive(home);
        assertEquals("Under review", text(ask, R.id.ask_for_live_certification));
        live.reviewCertification(me, 2);
        live.reviewProfileVideo(me, 3);
        ask = askForLive(home);
        assertEquals("Approved", text(ask, R.id.ask_for_live_certification));
        assertEquals("Rejected, apply again", text(ask, R.id.ask_for_live_video));
        // A rejected video step opens the user's own page with show_video set, rather than a web
        // page.
        ask.findViewById(R.id.ask_for_live_video).performClick();
        Intent page = AppDriver.nextStarted(ask);
        assertEquals(UserCenterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(me, page.getStringExtra("extra_user_id"));
        assertTrue(page.getBooleanExtra("show_video", false));

        live.reviewProfileVideo(me, 2);
        // With both reviews at status 2 the prepare screen neither closes nor redirects.
        ActivityController<Activity> prepare = AppDriver.start(fromCenterMenu(home, 0));
        // A condition that is never true makes idleUntil run the looper for the whole timeout,
        // giving any redirect a full second to happen; its result is ignored.
        AppDriver.idleUntil(() -> false, 1000);
        assertFalse("going live is allowed", prepare.get().isFinishing());
        assertNull(AppDriver.nextStarted(prepare.get()));
    }

    @Test
    public void withoutABoundPhoneOnlyThePhoneStepOpens() throws Exception {
        Activity home = logInHome().get();
        // Clearing the phone on the server account is seen by the app when the steps screen loads,
        // and puts the phone step back to "Apply now".
        server.store().accountByName(me).phone = null;
        Activity ask = askForLive(home);
        assertEquals("Apply now", text(ask, R.id.ask_for_live_bind_phone));
        // While the phone is unbound, a tap on a later step starts nothing.
        ask.findViewById(R.id.ask_for_live_certification).performClick();
        assertNull(AppDriver.nextStarted(ask));
        ask.findViewById(R.id.ask_for_live_bind_phone).performClick();
        assertEquals(BindPhoneActivity.class.getName(), AppDriver.nextStarted(ask).getComponent().getClassName());
    }

    @Test
    public void goingLiveShowsThePreviewKeepsTheBeautyLevelsAndPutsTheLiveOnAirUntilStopped() throws Exception {
        Activity home = logInHome().get();
        ActivityController<Activity> controller = prepareScreen(home);
        Activity prepare = controller.get();
        KSYStreamer streamer = streamer(prepare);
        assertTrue(streamer.isCameraPreviewing());
        // The first filter in the streamer's image-texture chain is the one whose grind and whiten
        // ratios the beauty controls set.
        ImgTexFilterBase filter = streamer.getImgTexFilterMgt().getFilter().get(0);

        SeekBar skin = prepare.findViewById(R.id.seekbar_skin);
        // Smooth skin starts at 80 for a new account.
        assertEquals(80, skin.getProgress());
        skin.setProgress(60);
        // The listener is called directly with fromUser true, as a drag would call it; a progress
        // of 60 gives a grind ratio of 60 / 100 = 0.6.
        shadowOf(skin).getOnSeekBarChangeListener().onProgressChanged(skin, 60, true);
        assertEquals(0.6f, filter.getGrindRatio(), 0.001f);
        assertEquals("Smooth skin 60%", text(prepare, R.id.tv_skin));
        CompoundButton toggle = prepare.findViewById(R.id.fragment_beauty_switch_toggle);
        // Switching beauty off sets both ratios to 0; switching it back on restores 0.6 and 0.4,
        // so the chosen levels survive while the switch is off.
        toggle.setChecked(false);
        assertEquals(0f, filter.getGrindRatio(), 0.001f);
        assertEquals(0f, filter.getWhitenRatio(), 0.001f);
        toggle.setChecked(true);
        assertEquals(0.6f, filter.getGrindRatio(), 0.001f);
        assertEquals(0.4f, filter.getWhitenRatio(), 0.001f);

        // No live is on air for this user before the start button is tapped.
        assertNull(GoLiveEndpoints.of(server).onAir(me));
        prepare.findViewById(R.id.live_prepare_start).performClick();
        assertTrue(AppDriver.idleUntil(streamer::isStreaming, 5000));
        assertNotNull("the live is on air", GoLiveEndpoints.of(server).onAir(me));
        assertEquals("End live", text(prepare, R.id.live_prepare_start));
        // The second tap on the same button ends the live: streaming stops at once, the screen
        // finishes, and the server goes off air asynchronously.
        prepare.findViewById(R.id.live_prepare_start).performClick();
        assertFalse(streamer.isStreaming());
        assertTrue(prepare.isFinishing());
        assertTrue(AppDriver.idleUntil(() -> GoLiveEndpoints.of(server).onAir(me) == null, 5000));
        // The first screen is destroyed before a new one opens.
        controller.pause().stop().destroy();

        // Started straight from an intent rather than the center menu; the slider showing 60
        // proves the level is stored beyond the screen's lifetime.
        Activity again = AppDriver.start(new Intent(home, LivePrepareActivity.class)).get();
        assertTrue(AppDriver.idleUntil(() -> again.findViewById(R.id.seekbar_skin) != null, 5000));
        assertEquals("the level is kept", 60, ((SeekBar) again.findViewById(R.id.seekbar_skin)).getProgress());
    }

    @Test
    public void endingTheLiveFromThePrepareScreenTakesItOffAirOnTheServerThoughThePageCloses() throws Exception {
        Activity home = logInHome().get();
        ActivityController<Activity> controller = prepareScreen(home);
        Activity prepare = controller.get();
        prepare.findViewById(R.id.live_prepare_start).performClick();
        assertTrue(AppDriver.idleUntil(() -> "End live".equals(text(prepare, R.id.live_prepare_start)), 5000));
        assertNotNull(GoLiveEndpoints.of(server).onAir(me));
        prepare.findViewById(R.id.live_prepare_start).performClick();
        // Destroying the screen right after the end tap checks that the off-air request still
        // reaches the server after the page is gone.
        controller.pause().stop().destroy();
        assertTrue("the live is off air", AppDriver.idleUntil(() -> GoLiveEndpoints.of(server).onAir(me) == null, 5000));
    }

    @Test
    public void theLivePrepareScreenComesBackWithItsBeautyControlsWhenItIsRecreated() throws Exception {
        Activity home = logInHome().get();
        ActivityController<Activity> controller = prepareScreen(home);
        // recreate runs a full destroy and create; the beauty controls must be rebuilt and the
        // seek bar found again.
        controller.recreate();
        assertTrue(AppDriver.idleUntil(() -> controller.get().findViewById(R.id.seekbar_skin) != null, 5000));
    }

    @Test
    public void aDeniedCameraOrMicrophoneClosesTheLivePrepareScreen() throws Exception {
        Activity home = logInHome().get();
        // Revokes one permission that setUp granted, so the prepare screen has to ask for it.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Activity prepare = AppDriver.start(new Intent(home, LivePrepareActivity.class)).get();
        // Lets the permission-request fragment be added before it is looked up by tag.
        AppDriver.idleUntil(() -> false, 200);
        Fragment asking = ((FragmentActivity) prepare).getSupportFragmentManager()
                .findFragmentByTag("com.valvivio.video.utils.permission.PermissionRequest");
        // The denial is fed straight into the fragment's result callback, which is what the screen
        // reacts to by finishing.
        asking.onRequestPermissionsResult(0x5e1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(AppDriver.idleUntil(prepare::isFinishing, 2000));
    }

    @Test
    public void beautyModelsAreValidOnlyWhileTheSavedFlagAndVersionMatchAndGoingLiveUnpacksThemAgain() throws Exception {
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // A saved flag of true with a version one above the installed one is not valid.
        ResourceVersionStore.saveResourceState(app, true, version + 1);
        assertFalse("models of another version", ResourceVersionStore.isResourceValid(app, version));
        // The matching version with the flag false is not valid either; validity needs both.
        ResourceVersionStore.saveResourceState(app, false, version);
        assertFalse("models not unpacked", ResourceVersionStore.isResourceValid(app, version));

        Activity home = logInHome().get();
        GoLiveEndpoints.of(server).reviewCertification(me, 2);
        GoLiveEndpoints.of(server).reviewProfileVideo(me, 2);
        Activity prepare = AppDriver.start(new Intent(home, LivePrepareActivity.class)).get();
        assertTrue(AppDriver.idleUntil(() -> prepare.findViewById(R.id.seekbar_skin) != null, 5000));
        // After the prepare screen has loaded, the models are saved as valid again for the
        // installed version.
        assertTrue(ResourceVersionStore.isResourceValid(app, version));
    }

    /**
     * Reads LivePrepareActivity's private streamerManager field by reflection; a renamed field
     * makes getDeclaredField throw NoSuchFieldException.
     */
    private static KSYStreamer streamer(Activity prepare) throws Exception {
        Field field = LivePrepareActivity.class.getDeclaredField("streamerManager");
        field.setAccessible(true);
        return ((KsyStreamerManager) field.get(prepare)).getStreamer();
    }

    @Test
    public void anAnchorTakingCallsAnswersTheCallsThatRingUntilStopping() throws Exception {
        Activity home = logInHome().get();
        SoloEndpoints solo = SoloEndpoints.of(server);
        takeCalls(home);
        View cancel = home.findViewById(R.id.activity_footheels_cancel_btn);
        // While taking calls the home swaps its center button for the cancel button.
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.activity_footheels_center).getVisibility());

        String caller = AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
        AlertDialog ringing = ring(caller);
        // The positive button accepts; the server records the call as accepted before the call
        // screen is started.
        ringing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.idleUntil(() -> "accepted".equals(solo.callState(me, caller)), 5000));
        // Polls every 50 ms for up to 5 s because the call screen starts only after the server
        // replies; if nothing starts, call stays null and the next line fails.
        Intent call = null;
        for (long end = System.currentTimeMillis() + 5000; call == null && System.currentTimeMillis() < end; ) {
            AppDriver.idleUntil(() -> false, 50);
            call = AppDriver.nextStarted(home);
        }
        assertEquals(LiveSoloActivity.class.getName(), call.getComponent().getClassName());
        Activity talk = AppDriver.start(call).get();
        assertEquals(nickname(caller), text(talk, R.id.live_solo_name));
        // Once the call screen is up, the static starting flag is back to false.
        assertFalse(LiveSoloActivity.soloStarting);

        String other = AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
        // The negative button declines; the server records it and no call screen is started.
        ring(other).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppDriver.idleUntil(() -> "declined".equals(solo.callState(me, other)), 5000));
        AppDriver.idleUntil(() -> false, 300);
        assertNull(AppDriver.nextStarted(home));

        // Cancel stops taking calls on the server and brings the center button back.
        cancel.performClick();
        assertTrue(AppDriver.idleUntil(() -> !solo.isWaiting(me), 5000));
        assertEquals(View.VISIBLE, home.findViewById(R.id.activity_footheels_center).getVisibility());
    }

    @Test
    public void aFrozenAnchorCannotAcceptAndDecliningAndStoppingEndsTheCalls() throws Exception {
        Activity home = logInHome().get();
        SoloEndpoints solo = SoloEndpoints.of(server);
        takeCalls(home);
        // Freezing the anchor on the server makes the accept answer come back with the frozen
        // notice instead of a call.
        solo.freeze(me);
        String caller = AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
        ring(caller).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.shownDialog() != null
                && AppDriver.texts(AppDriver.shownDialog().getWindow().getDecorView()).contains("Your calls are frozen"), 5000));
        assertFalse(LiveSoloActivity.soloStarting);
        assertNull(AppDriver.nextStarted(home));
        // Dismisses the frozen notice so the next ring's dialog is the one shown.
        AppDriver.shownDialog().findViewById(R.id.btn_submit).performClick();

        // The neutral button both declines this call and stops taking calls, which hides the
        // cancel button.
        ring(caller).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(AppDriver.idleUntil(() -> "declined".equals(solo.callState(me, caller)) && !solo.isWaiting(me), 5000));
        assertEquals(View.GONE, home.findViewById(R.id.activity_footheels_cancel_btn).getVisibility());
    }

    @Test
    public void theMessagesPrivateTabShowsTheUsersOpenToCallsPlaysTheTopVideoAndATapOpensTheCallsWaitingPage() throws Exception {
        String open = AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
        // The video is addressed on the test server's port and named after the user.
        String video = "http://127.0.0.1:" + server.port() + "/oss/file/ccvideo/userImage/" + open + ".mp4";
        UsersEndpoints.of(server).addImage(open, "", video);
        // Registers the URL with Robolectric's shadow media player with a 60 000 ms duration and
        // no preparation delay, so the row's player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The user is made open to calls before login, so the Private chat list already holds him
        // when the home loads.
        FriendsEndpoints.of(server).openSolo(open);
        ActivityController<Activity> controller = logInHome();
        Activity home = controller.get();

        View row = privateChatTopRow(home);
        assertEquals(nickname(open), text(row, R.id.item_private_chat_nickname));
        IjkVideoView player = row.findViewById(R.id.item_private_chat_player);
        assertTrue("the top row plays while its tab shows", AppDriver.idleUntil(player::isPlaying, 5000));
        // Pausing the home stops the row's video; resuming starts it again.
        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        assertTrue("the top row plays again when the home is back", AppDriver.idleUntil(player::isPlaying, 5000));

        row.findViewById(R.id.iv_user_photo).performClick();
        Intent waiting = AppDriver.nextStarted(home);
        assertEquals(LiveWaitingCallActivity.class.getName(), waiting.getComponent().getClassName());
        // The waiting page receives the chosen user as a SoloEntity in the "data" extra.
        assertEquals(open, ((SoloEntity) waiting.getSerializableExtra("data")).getName());
    }

    @Test
    public void aCallersWaitingPageShowsTheAnchorsNicknameAndPlacesTheCall() throws Exception {
        String anchor = anchorTakingCalls();
        Activity waiting = callFromPrivateChat().get();
        assertTrue(AppDriver.idleUntil(() -> nickname(anchor).equals(text(waiting, R.id.tv_waiting_call_name)), 5000));
        // Opening the waiting page alone places the call: the server shows it ringing on the
        // anchor.
        assertEquals("ringing", SoloEndpoints.of(server).callState(anchor, me));
    }

    @Test
    public void theAnchorsAnswerOpensTheCallOnTheWaitingPageOrShowsTheNoticeAndClosesIt() throws Exception {
        String anchor = anchorTakingCalls();
        ActivityController<Activity> waiting = callFromPrivateChat();
        // The first intent is kept to open the waiting page again for the declined and offline
        // cases.
        Intent again = waiting.get().getIntent();
        // A one-element array lets the lambda below store the intent it finds.
        Intent[] call = new Intent[1];
        assertTrue(AppDriver.idleUntil(() -> nickname(anchor).equals(text(waiting.get(), R.id.tv_waiting_call_name)), 5000));
        // The anchor accepts from its own session; the waiting page then starts the call screen
        // and finishes.
        AppDriver.sendAs(anchor, ApiUrls.ACCEPT_SOLO_CALL + "?accept=1&user=" + me);
        assertTrue(AppDriver.idleUntil(() -> (call[0] = AppDriver.nextStarted(waiting.get())) != null, 5000));
        assertEquals(LiveSoloActivity.class.getName(), call[0].getComponent().getClassName());
        assertEquals(nickname(anchor), text(AppDriver.start(call[0]).get(), R.id.live_solo_name));
        assertTrue(waiting.get().isFinishing());
        waiting.pause().stop().destroy();

        // Reopening with the same intent places a new call, which rings before the anchor declines
        // it.
        ActivityController<Activity> declined = AppDriver.start(again);
        assertTrue(AppDriver.idleUntil(() -> "ringing".equals(SoloEndpoints.of(server).callState(anchor, me)), 5000));
        AppDriver.sendAs(anchor, ApiUrls.ACCEPT_SOLO_CALL + "?accept=0&user=" + me);
        assertTrue(AppDriver.idleUntil(declined.get()::isFinishing, 5000));
        assertEquals("The anchor declined your call", ShadowToast.getTextOfLatestToast());
        declined.pause().stop().destroy();

        // The anchor stops taking calls, so the next waiting page closes with the offline notice.
        AppDriver.sendAs(anchor, ApiUrls.SOLO_CALL_STOP + "?solo_id=");
        Activity offline = AppDriver.start(again).get();
        assertTrue(AppDriver.idleUntil(offline::isFinishing, 5000));
        assertEquals("The anchor is offline", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheWaitingPageBeforeAnAnswerCancelsTheCall() throws Exception {
        String anchor = anchorTakingCalls();
        ActivityController<Activity> waiting = callFromPrivateChat();
        assertTrue(AppDriver.idleUntil(() -> "ringing".equals(SoloEndpoints.of(server).callState(anchor, me)), 5000));
        // Closing before any answer finishes the page and leaves the call cancelled on the server.
        waiting.get().findViewById(R.id.tv_waiting_call_close).performClick();
        assertTrue(waiting.get().isFinishing());
        waiting.pause().stop().destroy();
        assertTrue(AppDriver.idleUntil(() -> "cancelled".equals(SoloEndpoints.of(server).callState(anchor, me)), 5000));
    }

    @Test
    public void aCallerWhoHangsUpBeforeAnAnswerStopsHisRingingOnlyAndAnotherCallerCanBeAccepted() throws Exception {
        Activity home = logInHome().get();
        takeCalls(home);
        String caller = AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
        AlertDialog first = ring(caller);
        String next = AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
        AlertDialog second = ring(next);
        // The first caller hangs up; only his dialog closes, and the second caller's dialog stays
        // up and can still be accepted.
        AppDriver.sendAs(caller, ApiUrls.SOLO_CALL_CANCEL + "?name=" + me);
        assertTrue(AppDriver.idleUntil(() -> !first.isShowing(), 5000));
        assertEquals("cancelled", SoloEndpoints.of(server).callState(me, caller));
        assertTrue(second.isShowing());
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.idleUntil(() -> "accepted".equals(SoloEndpoints.of(server).callState(me, next)), 5000));
    }

    /** An anchor of another device, who takes calls there. */
    private String anchorTakingCalls() throws Exception {
        String anchor = AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
        AppDriver.sendAs(anchor, ApiUrls.SOLO_CALL_REQUEST + "?answer_time=5");
        return anchor;
    }

    /** Logs in and taps the top user of Messages > Private chat: the waiting page that opens. */
    private ActivityController<Activity> callFromPrivateChat() throws Exception {
        Activity home = logInHome().get();
        assertTrue(AppDriver.idleUntil(() -> WebSocketClient.getInstance(app).isConnected(), 5000));
        privateChatTopRow(home).findViewById(R.id.iv_user_photo).performClick();
        return AppDriver.start(AppDriver.nextStarted(home));
    }

    /** The top user of the home's Messages > Private chat. */
    private View privateChatTopRow(Activity home) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.activity_footheels_tab_layout)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        AppDriver.idleUntil(() -> false, 100);
        MessageMainFragment messages = (MessageMainFragment) ((FragmentActivity) home).getSupportFragmentManager().getFragments()
                .stream().filter(MessageMainFragment.class::isInstance).findFirst().get();
        for (TextView title : all(messages.requireView().findViewById(R.id.magic_indicator), TextView.class)) {
            if ("Private chat".contentEquals(title.getText())) {
                title.performClick();
            }
        }
        AppDriver.idleUntil(() -> false, 100);
        Fragment page = messages.getChildFragmentManager().getFragments().stream()
                .filter(PrivateChatFragment.class::isInstance).findFirst().get();
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null, 5000));
        return list.findViewHolderForAdapterPosition(1).itemView;
    }

    /** Starts taking one-to-one calls from the home's center menu, with the answer time picked. */
    private void takeCalls(Activity home) {
        assertTrue(AppDriver.idleUntil(() -> WebSocketClient.getInstance(app).isConnected(), 5000));
        centerMenu(home).clickOnItem(1);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.shownDialog() instanceof AlertDialog, 2000));
        AlertDialog picker = (AlertDialog) AppDriver.shownDialog();
        all(picker.getWindow().getDecorView(), NumberPicker.class).get(0).setValue(5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.idleUntil(() -> SoloEndpoints.of(server).isWaiting(me)
                && home.findViewById(R.id.activity_footheels_cancel_btn).getVisibility() == View.VISIBLE, 5000));
    }

    /** The caller calls from his waiting page; the call dialog that shows on the anchor's home. */
    private AlertDialog ring(String caller) throws Exception {
        AppDriver.sendAs(caller, ApiUrls.SOLO_CALL + "?name=" + me);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.shownDialog() != null
                && AppDriver.texts(AppDriver.shownDialog().getWindow().getDecorView()).contains(nickname(caller)), 5000));
        AlertDialog dialog = (AlertDialog) AppDriver.shownDialog();
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("Incoming call"));
        return dialog;
    }

    /**
     * Taps the center button, runs the looper briefly so the menu dialog shows, and returns its
     * shadow so items can be clicked by index.
     */
    private org.robolectric.shadows.ShadowAlertDialog centerMenu(Activity home) {
        home.findViewById(R.id.activity_footheels_center).performClick();
        AppDriver.idleUntil(() -> false, 50);
        return shadowOf((AlertDialog) AppDriver.shownDialog());
    }

    /** Once the user's reviews have passed, the live-prepare screen from the home's center menu, its preview shown. */
    private ActivityController<Activity> prepareScreen(Activity home) {
        GoLiveEndpoints.of(server).reviewCertification(me, 2);
        GoLiveEndpoints.of(server).reviewProfileVideo(me, 2);
        ActivityController<Activity> controller = AppDriver.start(fromCenterMenu(home, 0));
        assertTrue(AppDriver.idleUntil(() -> controller.get().findViewById(R.id.seekbar_skin) != null, 5000));
        return controller;
    }

    /** The screen that the home's center menu item opens. */
    private Intent fromCenterMenu(Activity home, int item) {
        centerMenu(home).clickOnItem(item);
        assertTrue(AppDriver.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 2000));
        return AppDriver.nextStarted(home);
    }

    /**
     * Reads the nickname from the server's account store rather than from the app.
     */
    private String nickname(String name) {
        return server.store().accountByName(name).nickname;
    }

    /** The views of the type under root, in order. */
    private static <T extends View> java.util.List<T> all(View root, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** Opens the live-prepare screen from the home's center menu, and the application it sends the user to. */
    private Activity askForLive(Activity home) {
        ActivityController<Activity> prepare = AppDriver.start(fromCenterMenu(home, 0));
        assertTrue(AppDriver.idleUntil(() -> prepare.get().isFinishing(), 5000));
        Intent ask = AppDriver.nextStarted(prepare.get());
        assertEquals(AskForLiveActivity.class.getName(), ask.getComponent().getClassName());
        return AppDriver.start(ask).get();
    }

    /**
     * Sets me; logging in with params means the server_params set in setUp apply to the home.
     */
    private ActivityController<Activity> logInHome() throws Exception {
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        Intent home = AccountsTest.logInHomeWithParams(phone);
        return AppDriver.start(home);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
