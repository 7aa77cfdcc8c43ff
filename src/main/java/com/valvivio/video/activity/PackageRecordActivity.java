/*
 * Shows the backpack record as two tabs in a ViewPager: the tools received, and the tools used or
 * given. Each tab is a PackageRecordFragment that gets its list type through the type argument.
 * The tab titles and the pages are passed in matching order.
 */
package com.valvivio.video.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.ccvideo.R;
import com.valvivio.video.adapter.RecordAdapter;
import com.valvivio.video.adapter.base.FragmentTabAdapter;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.fragment.PackageRecordFragment;

import java.util.Arrays;

/** The record of the tools that came into the backpack and of those used or given, a tab each. */
public class PackageRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_record);
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.package_record);
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        // Titles and pages pair by position. The first tab gets MODE_RECORD and the second gets
        // MODE_RECORD + 1.
        adapter.setData(Arrays.asList(getString(R.string.package_record_get), getString(R.string.package_record_use)),
                Arrays.asList(page(RecordAdapter.MODE_RECORD), page(RecordAdapter.MODE_RECORD + 1)));
        ViewPager pager = findViewById(R.id.package_record_pager);
        pager.setAdapter(adapter);
        ((XTabLayout) findViewById(R.id.package_record_tabs)).setupWithViewPager(pager);
    }

    /**
     * The type goes into the fragment's arguments rather than a constructor, so it is kept when
     * the system recreates the fragment.
     */
    private static Fragment page(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        Fragment page = new PackageRecordFragment();
        page.setArguments(args);
        return page;
    }
}
