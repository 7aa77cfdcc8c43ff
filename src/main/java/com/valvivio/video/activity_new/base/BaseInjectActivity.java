/*
 * Template activity whose onCreate calls subclass hooks in a fixed order: onPreCreate, the base
 * onCreate, handleIntent with the launch intent when present, setContentView with getLayoutId, a
 * status bar colour from R.color.white with setFullLightStatusBar, then initView and initData.
 * onDestroy cancels OkGo requests tagged with this activity.
 */
package com.valvivio.video.activity_new.base;

import android.content.Intent;
import android.os.Bundle;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.valvivio.video.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseInjectActivity extends BaseActivity {

    protected void onPreCreate(){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       // Runs before super.onCreate, so no content view exists yet.
       onPreCreate();
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            handleIntent(intent);
        }
        // The layout is set only after handleIntent, so handleIntent overrides cannot reach views.
        setContentView(getLayoutId());
        setStatusBarColor(R.color.white);
        setFullLightStatusBar();
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Intent currentIntent = getIntent();
        if (currentIntent != null) {
            handleIntent(currentIntent);
        }
    }

    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    protected void registerEventBus() {
        // Checking first makes repeat calls harmless; EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }
}
