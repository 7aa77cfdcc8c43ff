package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lzy.okgo.OkGo;
import com.valvivio.video.activity.PackageRecordActivity;
import com.valvivio.video.activity.VipCenterActivity;
import com.valvivio.video.activity_new.activity.PayRecordActivity;
import com.valvivio.video.activity_new.dialog.OpenVipDialog;
import com.valvivio.video.activity_new.activity.tripartite.CashOutDetailActivity;
import com.valvivio.video.activity_new.activity.tripartite.ThirdPayRecordActivity;
import com.valvivio.video.adapter.base.FragmentTabAdapter;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.fragment.VipCenterFragment;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.view.recycler.PullToLoadView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.mvp.activity.RechargeActivity;
import com.valvivio.video.utils.DialogUtils2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.LiveEndpoints;
import server.StandInServer;
import server.StartupEndpoints;
import server.WalletEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: recharge, pay records, cash-out records, VIP and the backpack's records. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletTest {

    private Application app;
    private StandInServer server;
    /**
     * The account name logIn made for this test (it is passed to accountByName). It is null until
     * logIn runs, so every test calls logIn before touching the server.
     */
    private String me;

    @Before
    public void setUp() {
        server = AppDriver.server();
        app = RuntimeEnvironment.getApplication();
        // Granted on the application before any screen is started in the test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Cancels every OkGo request still in flight, so a late response cannot reach a screen of
        // the next test.
        OkGo.getInstance().cancelAll();
    }

    @Test
    public void rechargeMakesAnOrderAndOnlyAPaidOrderRaisesTheBalance() throws Exception {
        Activity home = logIn();
        DialogUtils2.showRechargeDialog(home, false, false);
        ((AlertDialog) AppDriver.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler starts the recharge screen; the intent is only recorded by
        // Robolectric, so the test starts it itself below.
        AppDriver.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 5000);
        Intent opened = AppDriver.nextStarted(home);
        assertEquals(RechargeActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<Activity> controller = AppDriver.start(opened);
        Activity recharge = controller.get();
        RecyclerView options = recharge.findViewById(R.id.recharge_option_list);
        TextView balance = recharge.findViewById(R.id.e_coin_account_tv);
        // A new account sees three options and a zero balance; both come from the server after the
        // screen starts.
        assertTrue(AppDriver.idleUntil(() -> options.getChildCount() == 3 && "0".equals(balance.getText().toString()), 5000));
        assertEquals("300 e-coins", text(options.getChildAt(1), R.id.currency));
        assertEquals("¥30.00", text(options.getChildAt(1), R.id.money));
        assertEquals(View.GONE, options.getChildAt(0).findViewById(R.id.award).getVisibility());

        // Selects the 300 e-coin option. The wait's condition never holds, so it only ends at its
        // 100 ms limit, giving the click's queued work time to run before pay is pressed.
        options.getChildAt(1).performClick();
        AppDriver.idleUntil(() -> false, 100);
        recharge.findViewById(R.id.recharge_pay_btn).performClick();
        // The payment step does not complete here, so the screen reports that nothing was paid.
        assertTrue(AppDriver.idleUntil(() -> "The payment was not made".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        // Even so, the server holds exactly one order for the account, and that order is paid
        // below.
        List<WalletEndpoints.Order> orders = WalletEndpoints.of(server).orders(me);
        assertEquals(1, orders.size());
        // Pausing and resuming makes the screen read the balance again; with the order unpaid it
        // must stay 0.
        controller.pause().resume();
        AppDriver.idleUntil(() -> false, 300);
        assertEquals("0", balance.getText().toString());

        WalletEndpoints.of(server).billing().pay(orders.get(0).id);
        controller.pause().resume();
        // After the order is paid, the next resume shows 300 and also stores 300 in the user prefs
        // under the asset key.
        assertTrue(AppDriver.idleUntil(() -> "300".equals(balance.getText().toString())
                && UserPrefs.getInstance(app).getLong("key_param_asset_e_coin_account", -1) == 300, 5000));
    }

    @Test
    public void payRecordsShowThePaidRechargesWithTheirTotalsAndNoneShowsTheEmptyView() throws Exception {
        logIn();
        Activity records = AppDriver.start(new Intent(app, PayRecordActivity.class)).get();
        View empty = records.findViewById(R.id.empty_view);
        // A new account has no paid recharges, so the empty view appears.
        assertTrue(AppDriver.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 5000));

        WalletEndpoints wallet = WalletEndpoints.of(server);
        wallet.billing().pay(wallet.order(me, 1, 3000));
        wallet.billing().pay(wallet.order(me, 7, 600));
        // Left unpaid: it must appear neither in the rows nor in the totals.
        wallet.order(me, 1, 9800);
        // A new screen is started because the first one already loaded its list while it was
        // empty.
        records = AppDriver.start(new Intent(app, PayRecordActivity.class)).get();
        RecyclerView list = records.findViewById(R.id.swipe_recycler_view);
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 2, 5000));
        assertEquals(View.GONE, records.findViewById(R.id.empty_view).getVisibility());
        // Only the two paid orders count: 3000 + 600 = 3600 in cents, shown as "¥36.00" and as 360
        // e-coins, 10 per yuan.
        assertEquals("360", text(records, R.id.total_amount_tv));
        assertEquals("¥36.00", text(records, R.id.total_amount_money_tv));
        // The later paid order (type 7, 600) heads the list: 600 cents is 60 e-coins.
        assertEquals("WeChat Pay", text(list.getChildAt(0), R.id.description_tv));
        assertEquals("60 e-coins", text(list.getChildAt(0), R.id.total_amount_tv));
    }

    @Test
    public void cashOutRecordsComePagedFromTheServerAndARowOpensItsDetail() throws Exception {
        logIn();
        WalletEndpoints wallet = WalletEndpoints.of(server);
        // Amounts run 100 to 2500 in steps of 100, and card numbers run "62221" to "622225".
        for (int i = 1; i <= 25; i++) {
            wallet.cashOut(me, i * 100, "Test Bank", "6222" + i);
        }
        Activity records = AppDriver.start(new Intent(app, ThirdPayRecordActivity.class)).get();
        RecyclerView list = records.findViewById(R.id.swipe_recycler_view);
        // The list's adapter wraps the origin adapter and may count extra rows, so the wait uses
        // ">=" and the exact count of 20 (one page) is checked on the origin adapter's data.
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getItemCount() >= 20, 5000));
        assertEquals(20, ((BaseListAdapter<?>) ((SwipeRecyclerView) list).getOriginAdapter()).getDataList().size());
        // The newest cash-out comes first: i = 25 gives 2500, shown as "Amount: 25.00".
        assertEquals("Amount: 25.00", text(list.getChildAt(0), R.id.barley_tv));

        list.smoothScrollToPosition(19);
        // Reaching the end of the first page loads the second, which brings the remaining 5 of the
        // 25 records.
        assertTrue(AppDriver.idleUntil(() -> ((BaseListAdapter<?>) ((SwipeRecyclerView) list).getOriginAdapter()).getDataList().size() == 25, 5000));

        list.scrollToPosition(1);
        // scrollToPosition only asks for a layout, so the test waits until row 1 has a view holder
        // to click.
        AppDriver.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null, 5000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(AppDriver.idleUntil(() -> shadowOf(records).peekNextStartedActivity() != null, 5000));
        Intent detail = AppDriver.nextStarted(records);
        assertEquals(CashOutDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity shown = AppDriver.start(detail).get();
        // Row 1 is i = 24: 2400 gives "Amount: 24.00", and its card is "6222" + 24 = "622224".
        assertEquals("Amount: 24.00", text(shown, R.id.barley_tv));
        RecyclerView bank = shown.findViewById(R.id.recycler_view);
        AppDriver.idleUntil(() -> bank.getChildCount() == 1, 5000);
        assertEquals("Card number:622224", text(bank.getChildAt(0), R.id.bank_num_tv));
    }

    @Test
    public void theVipCenterShowsTheNobleLevelsFromTheServerAndOnlyAPaidBalanceOpensOne() throws Exception {
        logIn();
        WalletEndpoints wallet = WalletEndpoints.of(server);
        // Left unpaid at first, so the account's balance is 0 for the first click.
        String order = wallet.order(me, 1, 3000);
        Activity center = AppDriver.start(new Intent(app, VipCenterActivity.class).putExtra(VipCenterFragment.TYPE_KEY, 4)).get();
        ViewPager pager = center.findViewById(R.id.vip_pager);
        assertTrue(AppDriver.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 7, 5000));
        // TYPE_KEY 4 selects pager index 3 of the 7 levels.
        assertEquals("the level the gift asks for shows first", 3, pager.getCurrentItem());
        TextView open = center.findViewById(R.id.vip_open_btn);
        assertEquals("Open Earl: 200 e-coins", open.getText().toString());
        GridView grid = shownGrid(pager);
        assertEquals(Arrays.asList("Noble badge", "Noble gifts", "Entry banner"), AppDriver.texts(grid));
        // Alpha 0.4 dims the first privilege while the account has no level.
        assertEquals(0.4f, grid.getChildAt(0).getAlpha(), 0.01f);

        open.performClick();
        // With no coins, the click ends in a toast; no dialog opens and the stored level stays 0.
        assertTrue(AppDriver.idleUntil(() -> "You don't have enough coins".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertFalse(AppDriver.shownDialog() instanceof OpenVipDialog);
        assertEquals(0, UserPrefs.getInstance(app).getInt(VipCenterFragment.LEVEL_KEY, 0));

        wallet.billing().pay(order);
        open.performClick();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.shownDialog() instanceof OpenVipDialog, 5000));
        String nickname = server.store().accountByName(me).nickname;
        assertEquals(nickname + " VIP opened", text(AppDriver.shownDialog().getWindow().getDecorView(), R.id.tv_vip_name));
        // Paying the order gave 300 e-coins; opening Earl costs 200, which leaves 100 on the
        // server.
        assertEquals(100, StartupEndpoints.of(server).asset(me)[0]);
        assertEquals(4, UserPrefs.getInstance(app).getInt(VipCenterFragment.LEVEL_KEY, 0));
        // The grid is read again because the page's view may be rebuilt after the level opens.
        assertTrue(AppDriver.idleUntil(() -> shownGrid(pager) != null && shownGrid(pager).getChildCount() == 3, 5000));
        assertEquals(1f, shownGrid(pager).getChildAt(2).getAlpha(), 0.01f);
    }

    @Test
    public void backpackRecordsComeFromTheServerByType() throws Exception {
        logIn();
        // Puts one bought record into the first tab, whose title reads "You bought 3 Speaker".
        LiveEndpoints.of(server).giveTool(me, 11, "Speaker", 1, 3, 1);
        WalletEndpoints.of(server).toolRecord(me, 2, 2, "Rose", 1, "Ann");
        Activity records = AppDriver.start(new Intent(app, PackageRecordActivity.class)).get();
        ViewPager pager = records.findViewById(R.id.package_record_pager);
        // Both tabs load from the server on their own, so the test waits for one row in each.
        assertTrue(AppDriver.idleUntil(() -> recordTitles(pager, 0).size() == 1 && recordTitles(pager, 1).size() == 1, 5000));
        assertEquals(Arrays.asList("You bought 3 Speaker"), recordTitles(pager, 0));
        assertEquals(Arrays.asList("You gave 1 Rose to Ann"), recordTitles(pager, 1));

        WalletEndpoints.of(server).toolRecord(me, 2, 6, "Cake", 2, "");
        // initLoad reloads the second tab in place, without restarting the screen; the record
        // added just before comes first.
        View given = ((FragmentTabAdapter) pager.getAdapter()).getFragments().get(1).getView();
        ((PullToLoadView) given.findViewById(R.id.pull_load_view)).initLoad();
        assertTrue(AppDriver.idleUntil(() -> recordTitles(pager, 1).size() == 2, 5000));
        assertEquals("a kind with no text of its own keeps none of the row before",
                Arrays.asList("", "You gave 1 Rose to Ann"), recordTitles(pager, 1));
    }

    /**
     * Gives null while the current page's fragment has no view yet, so callers check for null
     * before reading the grid.
     */
    private static GridView shownGrid(ViewPager pager) {
        View page = ((FragmentTabAdapter) pager.getAdapter()).getFragments().get(pager.getCurrentItem()).getView();
        return page == null ? null : page.findViewById(R.id.vip_gv);
    }

    /**
     * Gives an empty list while the tab's fragment has no view, so polling waits instead of
     * failing; otherwise it gives the titles of the rows laid out, in order.
     */
    private static List<String> recordTitles(ViewPager pager, int tab) {
        View page = ((FragmentTabAdapter) pager.getAdapter()).getFragments().get(tab).getView();
        List<String> titles = new java.util.ArrayList<>();
        RecyclerView list = page == null ? null : ((PullToLoadView) page.findViewById(R.id.pull_load_view)).getRecyclerView();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.record_tv_title));
        }
        return titles;
    }

    /**
     * Makes a new account with a fresh phone number and nickname, sets me, and opens the home
     * screen as that logged-in account.
     */
    private Activity logIn() throws Exception {
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        Intent home = AccountsTest.logInHome(phone);
        return AppDriver.start(home).get();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView, which fails the calling test.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
