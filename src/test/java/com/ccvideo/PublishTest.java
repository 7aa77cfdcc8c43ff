/*
 * Runs publish flows against the test server under Robolectric with a paused main looper: a live
 * notice with a cropped cover, a trend with up to six pictures, a new cover on the user's own
 * video, and a video sent from the chat picker. Choosing files is played by answering the
 * activity's pending start-for-result intents with URIs of files written by picture, whose bytes
 * depend on a seed. Each upload is checked by fetching the URL the app or server ended up with and
 * comparing its bytes with the file written. logInHome sets me, which picture uses in file names,
 * so it must run before any picture call.
 */
package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.valvivio.video.activity_new.activity.PublishActivity;
import com.valvivio.video.activity_new.activity.userInfo.PulishDynamicActivity;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.bean.FindEntity;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.chat_new.activity.ChatSelectVideoActivity;
import com.valvivio.video.chat_new.object.entity.ChatMediaEntity;
import com.valvivio.video.fragment.VideoFeedFragment;
import com.valvivio.video.fragment.version_new.FriendMainFragment;
import com.valvivio.video.fragment.version_new.LiveNoticeFragment;
import com.valvivio.video.fragment.version_new.MessageMainFragment;
import com.valvivio.video.mvp.fragment.FootheelsMyCenterFragment;
import com.valvivio.video.view.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import server.FriendsEndpoints;
import server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a live notice and a trend, choosing a video's cover and sending a video in a chat:
 * the files uploaded to object storage.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PublishTest {

    private Application app;
    private StandInServer server;
    private String me;
    /**
     * Deep copy of server_params taken in setUp and put back into the catalogue in tearDown.
     */
    private JsonObject savedParams;

    @Before
    public void setUp() {
        server = AppDriver.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The params object is live inside the catalogue, so the properties added here change what
        // the server serves until tearDown.
        JsonObject params = server.store().catalogue.getAsJsonObject("server_params");
        savedParams = params.deepCopy();
        params.addProperty("home_page", 0);
        params.addProperty("trend_desc", "Share your day");
    }

    @After
    public void tearDown() {
        // Drops pending OkGo requests so a late response cannot reach the next test.
        OkGo.getInstance().cancelAll();
        server.store().catalogue.add("server_params", savedParams);
    }

    @Test
    public void publishedLiveNoticeWithItsUploadedCoverShowsInTheNotices() throws Exception {
        Activity home = logInHome();
        MessageMainFragment messages = openMessages(home);
        RecyclerView notices = openNotices(messages);
        Activity publish = openPublishNotice(home, notices);
        type(publish, R.id.et_title, "Sunday concert " + me);
        // The start is moved to a later day before the cover is chosen and the notice is
        // published.
        pickLaterStart(publish);

        // Tapping the cover shows the photo sheet that chooseAndCrop operates on.
        click(publish.findViewById(R.id.iv_cover));
        File cropped = chooseAndCrop(publish);
        // tv_change becoming visible is taken as the sign that the upload has finished.
        assertTrue("the cover is uploaded", AppDriver.idleUntil(
                () -> publish.findViewById(R.id.tv_change).getVisibility() == View.VISIBLE, 5000));

        click(publish.findViewById(R.id.tv_title_fun));
        // The activity finishes only after the server accepts the notice, which is why isFinishing
        // is polled.
        assertTrue(AppDriver.idleUntil(publish::isFinishing, 5000));
        assertEquals(app.getString(R.string.txt_notice_publish_success), ShadowToast.getTextOfLatestToast());
        AppDriver.pull(notices);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(notices).contains("Sunday concert " + me), 5000));
        LiveNoticeEntity shown = null;
        // The row shows no cover URL, so the fragment's private notices list is read by
        // reflection; if several entries match the title, the last one is kept.
        Field listed = LiveNoticeFragment.class.getDeclaredField("notices");
        listed.setAccessible(true);
        for (Object entry : (List<?>) listed.get(fragment(messages.getChildFragmentManager().getFragments(), LiveNoticeFragment.class))) {
            if (entry instanceof LiveNoticeEntity && ("Sunday concert " + me).equals(((LiveNoticeEntity) entry).getTitle())) {
                shown = (LiveNoticeEntity) entry;
            }
        }
        // The bytes are compared with the cropped file, not with the album picture, so the cropped
        // output is what must have been uploaded.
        assertArrayEquals("the cover is the uploaded file", Files.readAllBytes(cropped.toPath()), fetch(shown.getThumb()));
    }

    @Test
    public void liveNoticeWithoutTitleIsRefusedAtOnceAndWithoutBoundPhoneShowsTheBindTip() throws Exception {
        Activity home = logInHome();
        Activity publish = openPublishNotice(home, openNotices(openMessages(home)));
        pickLaterStart(publish);
        // ShadowToast.reset clears earlier toasts. The click below is not followed by idling, so
        // the empty-title toast must come straight from the click, before any dialog appears.
        ShadowToast.reset();
        publish.findViewById(R.id.tv_title_fun).performClick();
        assertEquals(app.getString(R.string.msg_live_notice_title_empty), ShadowToast.getTextOfLatestToast());
        assertNull("no request is made", AppDriver.shownDialog());
        // Lets any posted work run before the second attempt.
        shadowOf(Looper.getMainLooper()).idle();

        // Clearing the phone in the store makes the account unbound on the server; the publish is
        // then met by the bind tip dialog and a toast, and the screen stays open.
        server.store().accountByName(me).phone = null;
        type(publish, R.id.et_title, "Unbound live");
        click(publish.findViewById(R.id.tv_title_fun));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(dialogView()).contains(app.getString(R.string.utils_phone_bind_tip)), 5000));
        assertEquals("Bind a phone number before publishing a live notice", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void publishedTrendWithItsUploadedPicturesShowsInTheTrendsFeed() throws Exception {
        Activity home = logInHome();
        // The footer's center button opens the trend publisher, checked by the component of the
        // started intent.
        click(home.findViewById(R.id.activity_footheels_center));
        Intent opened = AppDriver.nextStarted(home);
        assertEquals(PulishDynamicActivity.class.getName(), opened.getComponent().getClassName());
        Activity publish = AppDriver.start(opened).get();
        type(publish, R.id.et_dynamic_content, "Morning by the sea " + me);
        RecyclerView grid = publish.findViewById(R.id.rv_image);
        List<byte[]> chosen = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // The grid shows one cell per chosen picture plus an add cell, so before the i-th pick
            // it has i + 1 items; for example, after two pictures it has 3.
            assertEquals(i + 1, grid.getAdapter().getItemCount());
            click(grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_image));
            ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
            // Seeds 10 to 15 give files of 74 to 79 bytes, so every picture's content differs.
            File picture = picture("sea" + i, 10 + i);
            chosen.add(Files.readAllBytes(picture.toPath()));
            // Answers the pick as a gallery would, with the file's URI as the data.
            shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // At six pictures the add cell is gone: 6 items, not 7.
        assertEquals("six pictures leave no add cell", 6, grid.getAdapter().getItemCount());
        click(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete));
        assertTrue(AppDriver.texts(dialogView()).contains(app.getString(R.string.delete_image)));
        click(AppDriver.shownDialog().findViewById(R.id.tv_confirm));
        // The first picture is removed from chosen as well, so chosen keeps the order the grid
        // should upload in.
        chosen.remove(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Five pictures remain, so position 5 is the add cell again, and its delete icon is
        // invisible.
        assertEquals("a picture taken out brings the add cell back", View.INVISIBLE,
                grid.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.iv_delete).getVisibility());

        click(publish.findViewById(R.id.btn_dynamic_publish));
        // Waits longer than elsewhere (10000 ms) because five pictures are uploaded before the
        // screen finishes.
        assertTrue(AppDriver.idleUntil(publish::isFinishing, 10000));

        VideoFeedFragment trends = openTrends(home);
        RecyclerView rows = trends.requireView().findViewById(R.id.recycler_view);
        // The newest trend is expected at position 0, identified by its content text.
        assertTrue(AppDriver.idleUntil(() -> rows.getAdapter().getItemCount() > 0
                && ("Morning by the sea " + me).equals(((FindEntity) ((BaseRecyclerAdapter<?>) rows.getAdapter()).getList().get(0)).getContent()), 5000));
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView images = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_image);
        assertEquals(View.VISIBLE, images.getVisibility());
        List<?> urls = ((BaseRecyclerAdapter<?>) images.getAdapter()).getList();
        // Five URLs, in order, each of which must serve the bytes of the matching chosen picture.
        assertEquals(5, urls.size());
        for (int i = 0; i < 5; i++) {
            assertArrayEquals(chosen.get(i), fetch((String) urls.get(i)));
        }
    }

    @Test
    public void videoCoverChosenOnTheOwnPageIsUploadedAndSetOnTheVideo() throws Exception {
        Activity home = logInHome();
        // publishVideo returns the video's vid, which video() later uses to look up the
        // server-side record.
        String vid = FriendsEndpoints.of(server).publishVideo(me, "My show", false);
        // Footer tab 3 is the personal center, whose card view opens the user's own page.
        click(homeTab(home, 3));
        click(fragment(((FragmentActivity) home).getSupportFragmentManager().getFragments(), FootheelsMyCenterFragment.class)
                .requireView().findViewById(R.id.cardview));
        Activity page = AppDriver.start(AppDriver.nextStarted(home)).get();
        RecyclerView list = page.findViewById(R.id.rv_data_list);
        click(page.findViewById(R.id.ll_tab_video));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(list).contains("My show"), 5000));
        // The operation button on the first video row shows the sheet with the change-thumb item.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_video_operation));
        AccountsTest.pickSheetItem(AppDriver.shownDialog(), app.getString(R.string.menu_change_thumb));
        File cropped = chooseAndCrop(page);
        // Polls the server's video record until its thumb is non-empty, then compares the served
        // bytes with the cropped file.
        assertTrue(AppDriver.idleUntil(() -> !video(vid).get("thumb").getAsString().isEmpty(), 5000));
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), fetch(video(vid).get("thumb").getAsString()));
    }

    @Test
    public void videoChosenInTheChatPickerIsUploadedAndHandedBackWithItsAddress() throws Exception {
        logInHome();
        // A picture file's bytes serve as the video file; only the path and bytes are checked.
        File clip = picture("clip", 3);
        // Registers PhoneMedia under the media store authority with one row for the external video
        // table. The row's values must line up, in order, with the projection the picker queries.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PhoneMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1, clip.getPath(), 5000));
        Activity picker = AppDriver.start(new Intent(app, ChatSelectVideoActivity.class)).get();
        RecyclerView grid = picker.findViewById(R.id.rv_list);
        // One row in the media store should give exactly one item in the picker's grid.
        assertTrue(AppDriver.idleUntil(() -> grid.getChildCount() == 1, 5000));
        click(grid.getChildAt(0));
        click(picker.findViewById(R.id.tv_send));
        assertTrue(AppDriver.idleUntil(picker::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result intent carries the ChatMediaEntity as a Serializable: the local file path and
        // the URL it was uploaded to.
        ChatMediaEntity sent = (ChatMediaEntity) shadowOf(picker).getResultIntent().getSerializableExtra("ChatMediaEntity");
        assertEquals(clip.getPath(), sent.getFilePath());
        assertArrayEquals(Files.readAllBytes(clip.toPath()), fetch(sent.getUrl()));
    }

    // ---- steps ----

    /** The phone's media store holding one row (a short video, a picture, ...) in one of its tables. */
    static final class PhoneMedia extends ContentProvider {
        /**
         * Only queries on exactly this URI get the row; every other URI gets an empty cursor.
         */
        private final Uri table;
        private final Object[] row;

        PhoneMedia(Uri table, Object... row) {
            this.table = table;
            this.row = row;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor's columns are whatever projection the caller asks for.
            // MatrixCursor.addRow throws IllegalArgumentException when the row's length differs
            // from the number of columns.
            MatrixCursor rows = new MatrixCursor(projection);
            if (uri.equals(table)) {
                rows.addRow(row);
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // The write and type operations do nothing: null for getType and insert, 0 rows for
            // delete and update.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** On the photo sheet shown, picks a picture from the album and crops it: the cropped file. */
    private File chooseAndCrop(Activity activity) throws Exception {
        AccountsTest.pickSheetItem(AppDriver.shownDialog(), app.getString(R.string.utils_photo_album));
        // The pick must be answered before the crop intent exists, because the crop is started
        // only from the pick's result.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("album", 1))));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The crop output path comes from the app's own crop intent. No crop activity runs, so the
        // test writes the cropped bytes there itself before answering RESULT_OK.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(cropped.toPath(), Files.readAllBytes(picture("cropped", 2).toPath()));
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        return cropped;
    }

    private JsonObject video(String vid) {
        // Holds the list's monitor while scanning, so code that locks the same list cannot change
        // it mid-loop.
        synchronized (FriendsEndpoints.of(server).videos) {
            for (JsonObject video : FriendsEndpoints.of(server).videos) {
                if (vid.equals(video.get("vid").getAsString())) {
                    return video;
                }
            }
        }
        throw new AssertionError("no video " + vid);
    }

    private Activity logInHome() throws Exception {
        String phone = AccountsTest.newPhone();
        // givenAccount returns the account name stored in me, which picture() then uses in its
        // file names.
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        Intent home = AccountsTest.logInHomeWithParams(phone);
        return AppDriver.start(home).get();
    }

    private static MessageMainFragment openMessages(Activity home) {
        // Footer tab 2 is Messages, confirmed by the pager's current item.
        click(homeTab(home, 2));
        assertEquals(2, ((ViewPager) home.findViewById(R.id.activity_footheels_view_pager)).getCurrentItem());
        return fragment(((FragmentActivity) home).getSupportFragmentManager().getFragments(), MessageMainFragment.class);
    }

    private static RecyclerView openNotices(MessageMainFragment messages) {
        click(textView(messages.requireView().findViewById(R.id.magic_indicator), "Notices"));
        Fragment page = fragment(messages.getChildFragmentManager().getFragments(), LiveNoticeFragment.class);
        RecyclerView notices = page.requireView().findViewById(com.scmagic.footish.R.id.recycler_view);
        // Waits for at least one row, such as the publish-button row shown when there are no
        // notices.
        assertTrue(AppDriver.idleUntil(() -> notices.getChildCount() > 0, 5000));
        return notices;
    }

    /** Taps the notices' publish button: the publish screen it opens. */
    private static Activity openPublishNotice(Activity home, RecyclerView notices) {
        // Row 0 is assumed to hold the publish button, which holds in these tests because the new
        // account has no notices.
        click(notices.getChildAt(0).findViewById(R.id.discover_notice_submit_btn));
        Intent opened = AppDriver.nextStarted(home);
        assertEquals(PublishActivity.class.getName(), opened.getComponent().getClassName());
        return AppDriver.start(opened).get();
    }

    private static VideoFeedFragment openTrends(Activity home) {
        click(homeTab(home, 1));
        FriendMainFragment friends = fragment(((FragmentActivity) home).getSupportFragmentManager().getFragments(), FriendMainFragment.class);
        // The friends view may not exist right after the tab click; the wait result is not
        // asserted, and requireView below fails if the view is still missing.
        AppDriver.idleUntil(() -> friends.getView() != null, 2000);
        // textView returns null when no Trends title is found, and clicking that null fails the
        // test.
        click(textView(friends.requireView().findViewById(R.id.magic_indicator_layout), "Trends"));
        VideoFeedFragment trends = fragment(friends.getChildFragmentManager().getFragments(), VideoFeedFragment.class);
        AppDriver.idleUntil(() -> trends.getView() != null, 2000);
        return trends;
    }

    /** Turns the day wheel on a day (and at a month's end the month wheel on one). */
    private static void pickLaterStart(Activity publish) {
        Calendar today = Calendar.getInstance();
        drag(publish.findViewById(R.id.day));
        // Only on the last day of the month is the month wheel also dragged; for example, on 30
        // April, 30 equals the month's maximum of 30.
        if (today.get(Calendar.DAY_OF_MONTH) == today.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            drag(publish.findViewById(R.id.month));
        }
    }

    /** Drags a wheel up by one item. */
    private static void drag(WheelView wheel) {
        // With a wheel height of 300, step is 300 / 3 × 1.2 = 120, so the finger goes down at y
        // 240 and moves up to y 120.
        float step = wheel.getHeight() / 3f * 1.2f;
        // All three events share the down time, and the move and up events come 50 ms and 100 ms
        // later.
        long down = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, step * 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 10, step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 10, step, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File picture(String name, int seed) throws Exception {
        // Putting me in the name keeps each account's files apart in the cache directory; the same
        // name and account overwrite the file.
        File file = new File(app.getCacheDir(), name + "_" + me + ".png");
        // Length is 64 + seed and byte i is seed × 31 + i cut to a byte, so seed 2 gives 66 bytes
        // starting 62, 63, 64.
        byte[] bytes = new byte[64 + seed];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (seed * 31 + i);
        }
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole body the URL serves; try-with-resources closes the stream even when
        // reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static View dialogView() {
        Dialog dialog = AppDriver.shownDialog();
        // Fails the test when no dialog is shown, rather than returning null.
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    private static View homeTab(Activity home, int index) {
        // The tab layout's first child holds the footer tabs; this file uses index 1 for friends,
        // 2 for Messages and 3 for the personal center.
        return ((ViewGroup) ((ViewGroup) home.findViewById(R.id.activity_footheels_tab_layout)).getChildAt(0)).getChildAt(index);
    }

    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View textView(View root, String text) {
        // Depth-first search that returns the first view whose text matches, or null when there is
        // none.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * setText fills the field directly, with no key events, and the looper is not idled
     * afterwards.
     */
    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static void click(View view) {
        view.performClick();
        // With the looper paused, work posted by the click runs only when the main looper is idled
        // here.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
