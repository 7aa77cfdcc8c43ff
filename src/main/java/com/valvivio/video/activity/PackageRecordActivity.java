package com.valvivio.video.activity;

import android.os.Bundle;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;

/** The record of the tools that came into the backpack. */
public class PackageRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.package_record);
    }
}
