/*
 * Drives three screens under Robolectric with a paused main looper: a demo activity's title and
 * back button, a list demo that shows an error panel until its adapter gets rows, and the login
 * page's video player as it follows its host activity's lifecycle, its own visibility, muting and
 * removal. Each test starts from a fresh server set up by AppDriver, and every HTTP request still
 * pending is cancelled when the test ends.
 */
package com.ccvideo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatix.ui.view.LoginPageVideoPlayerView;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.OkGo;
import com.valvivio.video.activity_new.demo.DemoActivity;
import com.valvivio.video.activity_new.demo.DemoAdapter;
import com.valvivio.video.activity_new.demo.DemoRvActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The demo screens and the login page's video player view. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RestTest {

    @Before
    public void setUp() {
        // The returned server handle goes unused because none of these tests seeds data on it.
        AppDriver.server();
    }

    @After
    public void tearDown() {
        // Requests still in flight are dropped so none of them calls back after the test's
        // activities are gone.
        OkGo.getInstance().cancelAll();
    }

    @Test
    public void demoScreenOpensFromItsIntentAndItsBackButtonClosesIt() {
        Activity demo = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), DemoActivity.class)).get();
        // isShown checks visibility up the whole view tree, not just the title's own flag.
        assertTrue(demo.findViewById(R.id.tv_common_title).isShown());
        demo.findViewById(R.id.iv_common_back).performClick();
        // The back view's click has to call finish, which is what sets isFinishing.
        assertTrue(demo.isFinishing());
    }

    @Test
    public void listDemoShowsTheErrorWhenItsLoadFailsAndItsRowsOnceItHasSome() {
        Activity demo = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), DemoRvActivity.class)).get();
        View empty = demo.findViewById(R.id.empty_layout);
        RecyclerView list = demo.findViewById(com.scmagic.footish.R.id.recycler_view);
        // Nothing is served for this list, so its load fails; polling for up to 5000 ms lets the
        // paused looper deliver the failure and show the empty layout.
        assertTrue(AppDriver.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 5000));
        assertTrue(AppDriver.texts(empty).contains("Network error"));
        assertEquals(View.GONE, list.getVisibility());

        ((DemoAdapter) list.getAdapter()).setList(Collections.singletonList("first row"));
        // Robolectric does not lay views out on its own, and an unlaid RecyclerView has no child
        // rows, so the tree is measured and laid out by hand after the rows are set.
        layout(demo.getWindow().getDecorView());
        // The pull gesture refreshes the list, and the refresh is what swaps the empty layout for
        // the list.
        AppDriver.pull(list);
        assertTrue(AppDriver.idleUntil(() -> list.getVisibility() == View.VISIBLE, 5000));
        // A second layout pass binds the row of the now visible list so its text can be read.
        layout(demo.getWindow().getDecorView());
        assertEquals(Collections.singletonList("first row"), AppDriver.texts(list));
        assertFalse(empty.isShown());
    }

    @Test
    public void videoPlayerFollowsItsOwnersLifecycleAndVisibilityAndMutes() {
        // Only create runs here, so the player is attached and observing before start and resume
        // and sees those events as they happen.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity activity = controller.get();
        LoginPageVideoPlayerView player = new LoginPageVideoPlayerView(activity, Robolectric.buildAttributeSet().build());
        FrameLayout page = new FrameLayout(activity);
        page.addView(player);
        activity.setContentView(page);
        activity.getLifecycle().addObserver(player);
        KSYTextureView video = player.findViewById(R.id.ksy_textureview);

        // Resumed and visible together, the player starts its video; hiding the player then pauses
        // it and showing it again restarts it.
        controller.start().resume().visible();
        assertTrue(video.isPlaying());
        player.setVisibility(View.GONE);
        assertFalse(video.isPlaying());
        player.setVisibility(View.VISIBLE);
        assertTrue(video.isPlaying());
        // The owner's pause and resume stop and restart the video regardless of the player's own
        // visibility.
        controller.pause();
        assertFalse(video.isPlaying());
        controller.resume();
        assertTrue(video.isPlaying());

        // Muting sets both channels to 0, and unmuting puts both back to 1.0; the zero tolerance
        // demands exact values.
        player.setMuted(true);
        assertEquals(0f, video.getLeftVolume(), 0f);
        assertEquals(0f, video.getRightVolume(), 0f);
        player.setMuted(false);
        assertEquals(1f, video.getLeftVolume(), 0f);
        assertEquals(1f, video.getRightVolume(), 0f);

        // Taking the view out of its parent detaches it from the window, which must release the
        // video.
        page.removeView(player);
        assertTrue("released when taken off the window", video.isReleased());
        assertFalse(video.isPlaying());

        // This player is added to an activity that is already resumed, so it starts at once: a new
        // lifecycle observer is brought up to the owner's current state.
        LoginPageVideoPlayerView second = new LoginPageVideoPlayerView(activity, Robolectric.buildAttributeSet().build());
        page.addView(second);
        activity.getLifecycle().addObserver(second);
        KSYTextureView secondVideo = second.findViewById(R.id.ksy_textureview);
        assertTrue(secondVideo.isPlaying());
        // destroy comes after pause and stop, as in a real teardown, and the destroy event
        // releases the second player.
        controller.pause().stop().destroy();
        assertTrue("released when its owner is destroyed", secondVideo.isReleased());
    }

    /**
     * Measures the tree at exactly 1080 by 1920 pixels and places it at the origin, a portrait
     * phone screen.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
