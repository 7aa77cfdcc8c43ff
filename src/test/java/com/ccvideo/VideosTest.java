/*
 * Robolectric tests that drive the app's video screens against the shared test server from
 * AppDriver, and check what the screens render and which activities they start. Each test seeds
 * accounts, videos, ads or places through the server's endpoint helpers, then logs in a fresh
 * account and taps through views. Because the looper mode is paused, every tap or edit is followed
 * by idling the main looper or by polling with AppDriver.idleUntil until the asynchronous loads
 * land. setUp snapshots the catalogue's server params and ads and tearDown restores them, so
 * changes a test makes to the live catalogue do not leak. The private steps at the end are shared
 * by the tests, and logInHome records the logged-in account in the me field.
 */
package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.activity.version_new.CategoryVideoListActivity;
import com.valvivio.video.adapter.base.FragmentTabAdapter;
import com.valvivio.video.activity_new.SearchActivity;
import com.valvivio.video.activity_new.SearchResultActivity;
import com.valvivio.video.activity_new.easylive.EasyLiveLastedActivity;
import com.valvivio.video.adapter.feed.VideoSectionAdapter;
import com.valvivio.video.adapter.lists.VideoFeedAdapter;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.fragment.TopicVideoListFragment;
import com.valvivio.video.fragment.version_new.DiscoverMainFragment;
import com.valvivio.video.fragment.version_new.MessageMainFragment;
import com.valvivio.video.fragment.version_new.PrivateChatNearbyFragment;
import com.valvivio.video.fragment.version_new.VideoCategoryFragment;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.view_new.media2.IjkVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.DiscoverEndpoints;
import server.FriendsEndpoints;
import server.MessagesEndpoints;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Videos: topics and their lists, the carousel, search, the latest lives and the player. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideosTest {

    /**
     * Application whose shadow reports activities started from it and holds the granted
     * permissions.
     */
    private Application app;
    /**
     * Shared server; tests mutate its store's catalogue in place, which is why setUp and tearDown
     * save and restore parts of it.
     */
    private StandInServer server;
    /**
     * Deep copy taken in setUp; a plain reference would change along with the live object that
     * tests edit with addProperty.
     */
    private JsonObject savedParams;
    /**
     * Deep copy of the ads array, for the same reason, since tests append to the live array.
     */
    private JsonArray savedAds;
    /**
     * Id of the account the current test logged in as, set by logInHome or directly by the nearby
     * test; the search test reads it to check who that user follows.
     */
    private String me;

    @Before
    public void setUp() {
        // The catalogue edits below act on this server, so it is fetched before anything reads its
        // store.
        server = AppDriver.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Snapshots are taken before home_page is overridden, so tearDown restores the catalogue
        // as it was before this test class touched it.
        savedParams = server.store().catalogue.getAsJsonObject("server_params").deepCopy();
        savedAds = server.store().catalogue.getAsJsonArray("ads").deepCopy();
        // Each test starts with home_page 0; tests that need HomeTest's sister home set it to 1
        // afterwards, which replaces this value.
        server.store().catalogue.getAsJsonObject("server_params").addProperty("home_page", 0);
    }

    @After
    public void tearDown() {
        // Cancels requests still in flight, so their callbacks cannot land during the next test.
        OkGo.getInstance().cancelAll();
        // JsonObject.add replaces the existing member, so the saved copies take the place of the
        // objects this test edited.
        server.store().catalogue.add("server_params", savedParams);
        server.store().catalogue.add("ads", savedAds);
    }

    @Test
    public void aTopicOfTheCategoryRowOpensItsAdsAndLivesWhichPageOnScroll() throws Exception {
        String anchor = newUser();
        // Twenty-five lives in topic 2 are more than the first page of 20, so the later scroll
        // must fetch a second page of 5.
        for (int i = 1; i <= 25; i++) {
            MessagesEndpoints.of(server).publishVideo(anchor, 2, "Dance " + i, true);
        }
        // Published without the live flag, so it serves as a topic-2 video that the lives list
        // must leave out.
        MessagesEndpoints.of(server).publishVideo(anchor, 2, "Dance replay");
        // A live in another topic, which must also stay out of topic 2's list.
        MessagesEndpoints.of(server).publishVideo(anchor, 1, "Song", true);
        JsonObject ad = new JsonObject();
        ad.addProperty("topic_id", 2);
        ad.addProperty("cover", "");
        ad.addProperty("title", "Dance contest");
        ad.addProperty("url", "https://127.0.0.1/dance-contest");
        ad.addProperty("type", 1);
        ad.addProperty("position", 1);
        // The ad object is stored by reference, so editing its properties later changes what the
        // server serves without adding it again.
        server.store().catalogue.getAsJsonArray("ads").add(ad);

        RecyclerView feed = categoryFeed(logInHome());
        // The category list loads asynchronously, so the test polls until its row with the topic
        // name has bound.
        assertTrue(AppDriver.idleUntil(() -> feed.findViewById(R.id.lv_video_category) != null
                && AppDriver.texts(feed.findViewById(R.id.lv_video_category)).contains("Dance"), 5000));
        click(row(feed.findViewById(R.id.lv_video_category), "Dance"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoryVideoListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getLongExtra("extra_topic_id", 0));

        Activity category = AppDriver.start(opened).get();
        ViewPager pager = category.findViewById(R.id.vp_category_video);
        assertTrue(AppDriver.idleUntil(() -> pager.getAdapter() != null, 10_000));
        // The pager is expected to open on index 1, which the test takes to be the tapped topic's
        // page.
        assertEquals("the topic tapped is the one shown", 1, pager.getCurrentItem());
        TopicVideoListFragment shown = (TopicVideoListFragment) ((FragmentTabAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem());
        // The list is the first RecyclerView found depth-first in the fragment's view tree.
        RecyclerView list = firstList(shown.requireView());
        VideoFeedAdapter videos = (VideoFeedAdapter) list.getAdapter();
        // Only entries with the pinned value 1025 are counted as video titles, so ad rows do not
        // inflate the count of the first page of 20.
        assertTrue(AppDriver.idleUntil(() -> titles(videos).size() == 20, 10_000));
        // Newest first: the last-published live, Dance 25, heads the list.
        assertEquals("Dance 25", titles(videos).get(0));
        // adTitles joins every ad title with no separator; with a single ad it equals that ad's
        // title.
        assertEquals("Dance contest", adTitles(videos));

        ad.addProperty("title", "Dance final");
        ad.addProperty("url", "https://127.0.0.1/dance-final");
        shown.reloadData();
        // Also waits for layout to settle, so the banner has bound the refreshed ad before its
        // pages are read.
        assertTrue(AppDriver.idleUntil(() -> "Dance final".equals(adTitles(videos)) && !list.isLayoutRequested(), 5000));
        RecyclerView adPages = pages(list.findViewById(R.id.recommend_header_slider));
        assertTrue(AppDriver.idleUntil(() -> adPages.getChildCount() > 0, 5000));
        click(adPages.getChildAt(0));
        assertEquals("the banner links the refreshed ad", "https://127.0.0.1/dance-final",
                shadowOf(app).getNextStartedActivity().getStringExtra("extra_key_url"));
        // The reload brings the list back to its first page of 20, so the scroll below starts from
        // a known size.
        assertTrue(AppDriver.idleUntil(() -> titles(videos).size() == 20, 10_000));

        // A scroll far past the end reaches the bottom and triggers loading more: 20 plus 5 gives
        // 25, and index 24 holds the oldest live, Dance 1.
        list.scrollBy(0, 100_000);
        assertTrue("the next page comes on scroll", AppDriver.idleUntil(() -> titles(videos).size() == 25, 5000));
        assertEquals("Dance 1", titles(videos).get(24));
        assertFalse("the lives tab's topics list lives", titles(videos).contains("Dance replay"));
        assertFalse(titles(videos).contains("Song"));
    }

    @Test
    public void theSisterHomesTopicPickerSwitchesTheTopicShown() throws Exception {
        // Selects the sister home for this test; tearDown puts back the saved params.
        server.store().catalogue.getAsJsonObject("server_params").addProperty("home_page", 1);
        String anchor = newUser();
        // Titles carry the anchor id so they match nothing left on the shared server by other
        // tests.
        MessagesEndpoints.of(server).publishVideo(anchor, 1, "Quiet song " + anchor);
        MessagesEndpoints.of(server).publishVideo(anchor, 3, "Chess final " + anchor);
        View page = HomeTest.sisterHome(HomeTest.logInVideoHome()).requireView();
        ViewGroup tabs = page.findViewById(R.id.home_tablayout);
        RecyclerView videos = page.findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(videos).contains("Quiet song " + anchor), 5000));

        click(page.findViewById(R.id.iv_home_more));
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        RecyclerView topics = (RecyclerView) picker.getContentView();
        // The result is not asserted; the list comparison below fails if the four rows never bind.
        AppDriver.idleUntil(() -> topics.getChildCount() == 4, 1000);
        // The picker lists a Recommended entry ahead of the three topics.
        assertEquals(Arrays.asList("Recommended", "Music", "Dance", "Games"), AppDriver.texts(topics));
        click(row(topics, "Games").findViewById(R.id.tv_topic_title));
        assertFalse(picker.isShowing());
        // The tab layout's first child holds the tabs, so child 3 is the fourth tab, Games, and it
        // is expected to be selected.
        assertTrue(((ViewGroup) tabs.getChildAt(0)).getChildAt(3).isSelected());
        // Switching the topic must both show topic 3's video and drop topic 1's.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(videos).contains("Chess final " + anchor)
                && !AppDriver.texts(videos).contains("Quiet song " + anchor), 5000));
    }

    @Test
    public void theCarouselShowsTheServersEntriesAndATapOpensTheEntrysPage() throws Exception {
        RecyclerView feed = categoryFeed(logInHome());
        JsonArray entries = server.store().catalogue.getAsJsonArray("carousel");
        assertTrue(AppDriver.idleUntil(() -> {
            ConvenientBanner<?> banner = feed.findViewById(R.id.recommend_header_slider);
            // Waits until the banner's page adapter holds one page per carousel entry in the
            // catalogue.
            return banner != null && pages(banner).getAdapter().getItemCount() == entries.size();
        }, 5000));
        RecyclerView pages = pages(feed.findViewById(R.id.recommend_header_slider));
        assertTrue(AppDriver.idleUntil(() -> pages.getChildCount() > 0, 5000));
        click(pages.getChildAt(0));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        JsonObject first = entries.get(0).getAsJsonObject();
        // The first page must carry entry 0's webUrl and title as extras.
        assertEquals(first.get("webUrl").getAsString(), opened.getStringExtra("extra_key_url"));
        assertEquals(first.get("title").getAsString(), opened.getStringExtra("extra_title"));
    }

    @Test
    public void searchListsHotWordsAndTheUsersLivesAndVideosOfAKeywordWithEachMorePageAndFollowsAFoundUser() throws Exception {
        // The nanoTime suffix makes the keyword unlikely to match data left on the shared server
        // by earlier runs.
        String word = "Kite" + System.nanoTime() % 100000;
        String anchor = AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", word + "Anna");
        // The live's title lacks the keyword; the test expects it to be found through its
        // publisher, whose nickname contains the keyword.
        FriendsEndpoints.of(server).publishVideo(anchor, "Live on the beach", true);
        FriendsEndpoints.of(server).publishVideo(newUser(), word + " flying", false);
        // A video without the keyword, which must not be found.
        FriendsEndpoints.of(server).publishVideo(newUser(), "Cooking", false);
        Activity search = openSearch(logInHome());

        // The hot words are expected to be the three topic names, in order.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(search.findViewById(R.id.tfl_hot))
                .equals(Arrays.asList("Music", "Dance", "Games")), 5000));
        type(search, word);
        click(search.findViewById(R.id.tv_search_btn));
        RecyclerView users = search.findViewById(R.id.rv_user_list);
        RecyclerView lives = search.findViewById(R.id.rv_live_list);
        RecyclerView videos = search.findViewById(R.id.rv_video_list);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(users).contains(word + "Anna"), 5000));
        assertTrue(AppDriver.texts(lives).toString(), AppDriver.texts(lives).contains("Live on the beach"));
        assertTrue(AppDriver.texts(videos).contains(word + " flying"));
        assertFalse(AppDriver.texts(videos).contains("Cooking"));

        TextView follow = users.getChildAt(0).findViewById(R.id.iv_user_attention);
        click(follow);
        // The follow is checked on the server, polled because the request is asynchronous.
        assertTrue(AppDriver.idleUntil(() -> FriendsEndpoints.of(server).following(me).contains(anchor), 5000));

        // The type extra expected for each "more" link: 1 for users, 2 for lives, 3 for videos,
        // matching mores and expected by index.
        String[] sections = {"1", "2", "3"};
        int[] mores = {R.id.tv_search_user_more, R.id.tv_search_live_more, R.id.tv_search_video_more};
        String[] expected = {word + "Anna", "Live on the beach", word + " flying"};
        for (int i = 0; i < mores.length; i++) {
            click(search.findViewById(mores[i]));
            Intent more = shadowOf(search).getNextStartedActivity();
            assertEquals(SearchResultActivity.class.getName(), more.getComponent().getClassName());
            assertEquals(sections[i], more.getStringExtra("extra_video_type"));
            Activity page = AppDriver.start(more).get();
            RecyclerView list = page.findViewById(com.scmagic.footish.R.id.recycler_view);
            String wanted = expected[i];
            assertTrue(wanted, AppDriver.idleUntil(() -> AppDriver.texts(list).contains(wanted), 5000));
            // Each result page must hold exactly the one match seeded above.
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void searchHistoryKeepsTheUsersKeywordsUntilClearedAndAnEmptyKeywordIsNotSearched() throws Exception {
        Activity home = logInHome();
        Activity search = openSearch(home);
        // Tapping search with an empty keyword shows the history label but records nothing.
        click(search.findViewById(R.id.tv_search_btn));
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_history_label).getVisibility());
        assertEquals(Collections.emptyList(), history(search));

        type(search, "rain");
        click(search.findViewById(R.id.tv_search_btn));
        type(search, "snow");
        click(search.findViewById(R.id.tv_search_btn));
        type(search, "hail");
        ((EditText) search.findViewById(R.id.et_search_content)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.finish();

        Activity again = openSearch(home);
        // History is read from a freshly opened search page, newest keyword first, so it must
        // outlive the finished activity.
        assertEquals("the keyboard's search key searches too", Arrays.asList("hail", "snow", "rain"), history(again));
        click(again.findViewById(R.id.iv_clear_his));
        assertEquals(Collections.emptyList(), history(again));
        again.finish();
        // Clearing must persist too: a new search page shows no history.
        assertEquals(Collections.emptyList(), history(openSearch(home)));
    }

    @Test
    public void thePlaybacksPagesLivesSectionOpensTheLatestLivesNewestFirstWhichPageOnScroll() throws Exception {
        server.store().catalogue.getAsJsonObject("server_params").addProperty("home_page", 1);
        String anchor = newUser();
        // Twenty-five lives again exceed one page of 20, so the latest-lives page must fetch a
        // second page.
        for (int i = 1; i <= 25; i++) {
            FriendsEndpoints.of(server).publishVideo(anchor, "Live " + i, true);
        }
        MessagesEndpoints.of(server).publishVideo(anchor, 1, "A replay");
        Activity home = HomeTest.logInVideoHome();
        RecyclerView feed = HomeTest.sisterHome(home).requireView().findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> feed.findViewById(R.id.btn_live_playback) != null, 5000));
        click(feed.findViewById(R.id.btn_live_playback));
        Activity playbacks = AppDriver.start(AppDriver.nextStarted(home)).get();
        RecyclerView sections = playbacks.findViewById(com.scmagic.footish.R.id.recycler_view);
        // Two sections are expected: latest lives first, led by Live 25, then replays.
        assertTrue(AppDriver.idleUntil(() -> sections.getChildCount() == 2
                && AppDriver.texts(sections.getChildAt(0)).containsAll(Arrays.asList("Latest lives", "Live 25")), 10_000));
        List<VideoEntity> replays = ((VideoSectionAdapter) ((RecyclerView) sections.getChildAt(1)
                .findViewById(R.id.rv_data_list)).getAdapter()).getList();
        assertTrue(replays.stream().anyMatch(video -> "A replay".equals(video.getTitle())));
        // Every entry of the replays section must have living equal to 0.
        assertTrue("the replays' section holds no live", replays.stream().allMatch(video -> video.getLiving() == 0));
        // findViewById returns the first match depth-first, which is the first section's "more"
        // link.
        click(sections.findViewById(R.id.tv_more));
        Intent more = AppDriver.nextStarted(playbacks);
        assertEquals(EasyLiveLastedActivity.class.getName(), more.getComponent().getClassName());
        Activity latest = AppDriver.start(more).get();
        assertEquals("Latest lives", ((TextView) latest.findViewById(R.id.tv_common_title)).getText().toString());
        RecyclerView list = latest.findViewById(com.scmagic.footish.R.id.recycler_view);
        VideoSectionAdapter lives = (VideoSectionAdapter) list.getAdapter();
        assertTrue(AppDriver.idleUntil(() -> lives.getItemCount() == 20, 5000));
        assertEquals("Live 25", lives.getList().get(0).getTitle());

        // Scrolls to the last loaded row so the drag that follows pulls past the end of the list.
        list.scrollToPosition(19);
        // Lays out the scroll before the drag, which would otherwise act on the old position.
        shadowOf(Looper.getMainLooper()).idle();
        // A negative drag on the refresh layout pulls it upward to load more; 20 plus 5 gives 25,
        // ending with Live 1.
        AppDriver.drag(latest.findViewById(com.scmagic.footish.R.id.smart_refresh_layout), -600);
        assertTrue("the next page comes on scroll", AppDriver.idleUntil(() -> lives.getItemCount() > 20, 5000));
        assertEquals("Live 1", lives.getList().get(24).getTitle());
    }

    @Test
    public void theNearbyPageListsTheLivesNearTheUsersPlaceNearestFirstAndATapPlaysOne() throws Exception {
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        String far = newUser();
        String near = newUser();
        // My place; the other places differ from it in a single coordinate each.
        DiscoverEndpoints.of(server).setPlace(me, 31.23, 121.47);
        // One degree of longitude at latitude 31.23 is about 95.1 km, the farther distance
        // expected below.
        DiscoverEndpoints.of(server).setPlace(far, 31.23, 122.47);
        // One hundredth of a degree of latitude is about 1.1 km, the nearer distance expected
        // below.
        DiscoverEndpoints.of(server).setPlace(near, 31.24, 121.47);
        FriendsEndpoints.of(server).publishVideo(far, "Far live", true);
        String nearLive = FriendsEndpoints.of(server).publishVideo(near, "Near live", true);
        // Near's replay is not live and the last live has no place, so only two rows are expected.
        FriendsEndpoints.of(server).publishVideo(near, "Near replay", false);
        FriendsEndpoints.of(server).publishVideo(newUser(), "Live of no place", true);
        DiscoverMainFragment discover = DiscoverTest.logInDiscover(phone, false, true);
        // Title 1 switches the discover page to the nearby tab.
        click(DiscoverTest.titleViews(discover).get(1));
        RecyclerView lives = DiscoverTest.tab(discover, PrivateChatNearbyFragment.class).requireView()
                .findViewById(R.id.rv_live_list);
        assertTrue(AppDriver.idleUntil(() -> lives.getChildCount() == 2, 5000));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            rows.add(text(lives.getChildAt(i), R.id.tv_user_nickname) + " " + text(lives.getChildAt(i), R.id.tv_user_distance));
        }
        // Rows are expected nearest first, each showing the nickname and its distance.
        assertEquals(Arrays.asList(server.store().accountByName(near).nickname + " 1.1km",
                server.store().accountByName(far).nickname + " 95.1km"), rows);

        click(lives.getChildAt(0).findViewById(R.id.item_video_thumb));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareUtils.PLAYER_ACTIVITY, opened.getComponent().getClassName());
        // The thumb opens the player for the near account's live, identified by its id.
        assertEquals(nearLive, opened.getStringExtra(ShareUtils.EXTRA_VIDEO_ID));
    }

    @Test
    public void tappingAFoundVideoOpensItsPlayerWhichPlaysIt() throws Exception {
        String word = "Sail" + System.nanoTime() % 100000;
        String vid = FriendsEndpoints.of(server).publishVideo(newUser(), word + " at dawn", false);
        Activity search = openSearch(logInHome());
        type(search, word);
        click(search.findViewById(R.id.tv_search_btn));
        RecyclerView videos = search.findViewById(R.id.rv_video_list);
        assertTrue(AppDriver.idleUntil(() -> videos.getChildCount() == 1, 5000));
        click(videos.getChildAt(0));
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(ShareUtils.PLAYER_ACTIVITY, opened.getComponent().getClassName());
        assertEquals(vid, opened.getStringExtra(ShareUtils.EXTRA_VIDEO_ID));

        // Registers media info for the server's play URL of this video, a 60-second duration with
        // no preparation delay, so the shadow media player can prepare it and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + server.port() + "/video/play/" + vid),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Activity player = AppDriver.start(opened).get();
        IjkVideoView view = player.findViewById(R.id.ijk_player);
        // Playing is polled because preparation finishes asynchronously.
        assertTrue(AppDriver.idleUntil(view::isPlaying, 5000));
        assertEquals(word + " at dawn", ((TextView) player.findViewById(R.id.tv_video_title)).getText().toString());
    }

    // ---- steps ----

    /** A new user logs in: the home page he lands on, once the server's params are in. */
    private Activity logInHome() throws Exception {
        // A fresh account per call keeps follows, history and lists from mixing with other tests.
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        // Returns the home intent only once the server's params have loaded, per this test's own
        // step description.
        Intent home = AccountsTest.logInHomeWithParams(phone);
        return AppDriver.start(home).get();
    }

    /** Taps the home's Messages tab: the list of its first sub-page, the video categories. */
    private static RecyclerView categoryFeed(Activity home) {
        // The tab layout's first child holds the tab views; index 2 is the Messages tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.activity_footheels_tab_layout)).getChildAt(0);
        click(tabs.getChildAt(2));
        MessageMainFragment messages = fragment(home, MessageMainFragment.class);
        // Searches the Messages fragment's child fragments for the categories page, which owns the
        // list.
        for (Fragment page : messages.getChildFragmentManager().getFragments()) {
            if (page instanceof VideoCategoryFragment) {
                return page.requireView().findViewById(com.scmagic.footish.R.id.recycler_view);
            }
        }
        // Fails the test when the Messages tab holds no video categories page.
        throw new AssertionError("no video categories");
    }

    /** Taps the search button of the home's first page: the search page it opens. */
    private static Activity openSearch(Activity home) {
        // Only the activity's top-level fragments are searched, and the search button is expected
        // on the discover fragment.
        DiscoverMainFragment discover = fragment(home, DiscoverMainFragment.class);
        click(discover.requireView().findViewById(R.id.tab_bar_search_btn));
        Intent opened = shadowOf(home).getNextStartedActivity();
        // Checks that the started activity is the search page before starting it.
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        return AppDriver.start(opened).get();
    }

    private static List<String> history(Activity search) {
        // The history keywords, in the order the layout shows them.
        return AppDriver.texts(search.findViewById(R.id.tfl_history));
    }

    private static void type(Activity search, String text) {
        ((EditText) search.findViewById(R.id.et_search_content)).setText(text);
        // Idles so any work posted in response to the text change runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first RecyclerView under view; null when there is none.
     */
    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // The ViewGroup check in the loop condition makes a leaf view that is not a list end the
        // search with null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = firstList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static RecyclerView pages(ConvenientBanner<?> banner) {
        // The banner's first child is the RecyclerView that holds its pages.
        return (RecyclerView) banner.getChildAt(0);
    }

    /**
     * Titles of entries whose pinned value is 1025, kept in adapter order; other entries are left
     * out.
     */
    private static List<String> titles(VideoFeedAdapter feed) {
        List<String> titles = new ArrayList<>();
        for (VideoEntity entry : feed.getDataList()) {
            if (entry.getPinned() == 1025) {
                titles.add(entry.getTitle());
            }
        }
        return titles;
    }

    /**
     * All ad titles of all entries, joined without separators; empty when there are no ads.
     */
    private static String adTitles(VideoFeedAdapter feed) {
        StringBuilder titles = new StringBuilder();
        for (VideoEntity entry : feed.getDataList()) {
            for (int i = 0; i < entry.getAdList().size(); i++) {
                titles.append(entry.getAdList().get(i).getTitle());
            }
        }
        return titles.toString();
    }

    /**
     * Only attached children are searched, so the wanted row must be laid out already; fails the
     * test otherwise.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * First top-level fragment of the given type; child fragments are not searched.
     */
    private static <T extends Fragment> T fragment(Activity home, Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String newUser() throws Exception {
        // A fresh account with a new phone number and nickname; returns the account id the server
        // endpoints use.
        return AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
    }

    private static String text(View root, int id) {
        // Text of the TextView with the given id inside root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        // Under the paused looper a click's posted work waits in the queue, so the main looper is
        // idled right after it.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
