/*
 * Gives player screens their common setup apart from BaseActivity. It blocks screen capture with
 * FLAG_SECURE, applies the app language, pairs analytics with Glide on resume and pause, and on
 * back press sends push- or share-launched screens home. A LiveController is created lazily for
 * the current streamId and released in onDestroy, with the stream restored first when it was
 * changed. initLive has to set streamId before the controller exists, because an existing
 * controller is kept as is.
 */
package com.valvivio.video.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.valvivio.common.manager.AppCacheManager;
import com.valvivio.common.manager.AppStateManager;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.live.controller.LiveController;
import com.valvivio.video.mvp.activity.FootheelsMainActivity;
import com.valvivio.video.utils.DialogUtils2;
import com.valvivio.video.utils.LocaleUtils;
import com.valvivio.video.utils.ToastUtils;

/**
 * 播放视频类基类
 */

@SuppressWarnings("unused")
public abstract class BasePlayerActivity extends AppCompatActivity {

    /**
     * Null until ensureLiveManager runs and again after releaseLiveManager; both methods
     * synchronize on the activity.
     */
    private LiveController liveManager;

    protected Activity activity;
    private Dialog loadingDialog;

    /**
     * Becomes true in onDestroy after super.onDestroy has run.
     */
    protected boolean destroyed;

    private int pendingCount = 0;
    protected String streamId = "";
    /**
     * Stream type restored on release when the controller reports a changed stream; a value of 0
     * or less skips the restore.
     */
    protected int streamType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Window window = getWindow();
        if (window != null) {
            // FLAG_SECURE keeps the window's content out of screenshots and off non-secure
            // displays.
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        LocaleUtils.applyLanguage(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleUtils.wrapContext(base));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (!isDestroyed()) {
            Glide.with(this).resumeRequests();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (!isDestroyed()) {
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        dismissLoadingDialog();
        // The controller is released on every destroy, so a later getLiveManager call would build
        // a new one.
        releaseLiveManager();
        try {
            AppCacheManager.clear();
            AppStateManager.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showLoadingDialog(int resId, boolean isCancelable, boolean isCanceledOnTouchOutside) {
        showLoadingDialog(this.getString(resId), isCancelable, isCanceledOnTouchOutside);
    }

    protected void showLoadingDialog(String msg, boolean isCancelable, boolean isCanceledOnTouchOutside) {
        // The message comes from the first call only, but the cancel settings are applied again on
        // every call.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils2.createLoadingDialog(this, msg, isCancelable, isCanceledOnTouchOutside);
        }
        loadingDialog.setCancelable(isCancelable);
        loadingDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        boolean isPush = getIntent().getBooleanExtra(BaseActivity.EXTRA_IS_PUSH, false);
        // A push launch finishes and starts home without flags; a share launch goes to backToHome,
        // which does not finish this screen.
        if (isPush) {
            finish();
            Intent intent = new Intent(this, FootheelsMainActivity.class);
            startActivity(intent);
        } else if (getIntent().getBooleanExtra(BaseActivity.EXTRA_IS_SHARE_PAGE, false)) {
            backToHome();
        } else {
            super.onBackPressed();
        }
    }

    public int getStatusBarHeight() {
        // Returns 0 when the platform dimension is missing, unlike BaseActivity's 25dp fallback,
        // and setStatusHeight then leaves the view unchanged.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public void setStatusHeight(View myChildLayout) {
        int statusHeight = getStatusBarHeight();
        if (statusHeight > 0 && myChildLayout != null) {
            ViewGroup.LayoutParams localLayoutParams = myChildLayout.getLayoutParams();
            localLayoutParams.height = statusHeight;
            myChildLayout.setLayoutParams(localLayoutParams);
        }
    }

    protected synchronized void ensureLiveManager() {
        if (liveManager == null) {
            liveManager = LiveController.getInstance(activity, streamId);
        }
    }

    /**
     * Only a started controller whose stream changed gets restoreStream (when streamType is above
     * 0) and has its changed flag cleared. Release and nulling always follow, so the next
     * ensureLiveManager call creates a fresh controller.
     */
    protected synchronized void releaseLiveManager() {
        if (liveManager != null) {
            if (liveManager.isStarted()) {
                if (liveManager.isStreamChanged()) {
                    if (streamType > 0) {
                        liveManager.restoreStream(streamType);
                    }
                    liveManager.setStreamChanged(false);
                }
            }
            liveManager.release();
            liveManager = null;
        }
    }

    public LiveController getLiveManager() {
        ensureLiveManager();
        return liveManager;
    }

    /**
     * Changing streamId after the controller exists has no effect until releaseLive runs.
     */
    public void initLive(String streamId) {
        this.streamId = streamId;
        ensureLiveManager();
    }

    public void releaseLive() {
        releaseLiveManager();
    }

    protected void backToHome() {
        ToastUtils.show(YZBApplication.getInstance(), "返回首页");
        Intent intent = new Intent(activity, FootheelsMainActivity.class);
        // CLEAR_TOP removes the activities above an existing home instance in this task, this one
        // included when it sits above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && getCurrentFocus()
                .getWindowToken() != null && imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
