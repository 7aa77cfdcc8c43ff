/*
 * Loads the VIP center from the server and builds one tab per noble level, each page a
 * VipCenterFragment holding that level's nodes. show builds the tabs and picks the page to
 * display, and showPrice keeps the button label on the level of the current page. openShownLevel
 * posts that level and rebuilds the tabs from the answer. center holds the last answer, and both
 * showPrice and openShownLevel index its noble list by the pager's position.
 */
package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.activity_new.dialog.OpenVipDialog;
import com.valvivio.video.adapter.base.FragmentTabAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.VipCenterBean;
import com.valvivio.video.fragment.VipCenterFragment;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP center: a tab for each noble level from the server with the grid of its privileges, and
 * a button that opens the shown level, paid in e-coins. The intent's TYPE_KEY names the level to
 * show first.
 */
public class VipCenterActivity extends BaseInjectActivity {

    private XTabLayout tabs;
    private ViewPager pager;
    private TextView openButton;
    private VipCenterBean center;
    /**
     * The level asked for by the intent's TYPE_KEY, 0 when absent; it is matched against each
     * noble's level number, not its position.
     */
    private int wantedLevel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_center;
    }

    @Override
    protected void handleIntent(Intent intent) {
        wantedLevel = intent.getIntExtra(VipCenterFragment.TYPE_KEY, 0);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.vip_center);
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        tabs = findViewById(R.id.vip_tabs);
        pager = findViewById(R.id.vip_pager);
        openButton = findViewById(R.id.vip_open_btn);
        openButton.setOnClickListener(v -> openShownLevel());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPrice();
            }
        });
    }

    @Override
    protected void initData() {
        OkGo.<VipCenterBean>get(ApiUrls.VIP_CENTER).tag(this).executeLotus(new f<VipCenterBean>() {
            @Override
            public void onSuccess(Response<VipCenterBean> response) {
                if (!isFinishing() && response.body() != null) {
                    show(response.body());
                }
            }
        });
    }

    private void show(VipCenterBean center) {
        this.center = center;
        // The user's current noble level is cached in prefs and also passed to every page.
        UserPrefs.getInstance(this).put(VipCenterFragment.LEVEL_KEY, center.getNoble_level());
        List<String> titles = new ArrayList<>();
        List<Fragment> pages = new ArrayList<>();
        // Starts at the pager's current page, so a rebuild keeps the user on the same tab unless a
        // level matches wantedLevel. For levels 1, 2 and 3 with wantedLevel 2, position 1 is
        // picked, which is the number of titles added before that level.
        int shown = pager.getCurrentItem();
        for (VipCenterBean.NobleList noble : center.getNoble_list()) {
            Bundle args = new Bundle();
            args.putInt(VipCenterFragment.LEVEL_KEY, center.getNoble_level());
            args.putSerializable(VipCenterFragment.DATA_KEY, new ArrayList<>(noble.getNodes()));
            Fragment page = new VipCenterFragment();
            page.setArguments(args);
            if (noble.getLevel() == wantedLevel) {
                shown = titles.size();
            }
            titles.add(noble.getName());
            pages.add(page);
        }
        // Reset to 0 after the first build; later rebuilds then jump only to a level numbered 0
        // and otherwise keep the current page.
        wantedLevel = 0;
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.setData(titles, pages);
        pager.setAdapter(adapter);
        pager.setCurrentItem(shown);
        tabs.setupWithViewPager(pager);
        showPrice();
    }

    private void showPrice() {
        // The pager's positions match the noble list because the pages were added in its order.
        VipCenterBean.NobleList noble = center.getNoble_list().get(pager.getCurrentItem());
        openButton.setText(getString(R.string.vip_open_price, noble.getName(), noble.getPrice()));
    }

    private void openShownLevel() {
        // Nothing can be opened before the center has loaded.
        if (center == null) {
            return;
        }
        final VipCenterBean.NobleList noble = center.getNoble_list().get(pager.getCurrentItem());
        OkGo.<VipCenterBean>post(ApiUrls.VIP_OPEN).tag(this)
                .params("level", noble.getLevel())
                .executeLotus(new f<VipCenterBean>() {
                    @Override
                    public void onSuccess(Response<VipCenterBean> response) {
                        if (isFinishing()) {
                            return;
                        }
                        // The answer is a fresh VIP center, so the tabs are rebuilt, and then the
                        // dialog for the opened level shows the current user's nickname.
                        show(response.body());
                        new OpenVipDialog(VipCenterActivity.this, dialog -> { })
                                .showVip(noble.getLevel(), YZBApplication.getCurrentUser().getNickname());
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
    }
}
