/*
 * Base activity for solo live screens that sets up permissions, sensors and a connectivity check
 * before a subclass starts streaming. On creation it requests audio, camera and storage permission
 * in turn, finishing the activity if any is refused, and starts a network check that repeats every
 * three seconds and calls onNetworkFailed after three unavailable results in a row. Subclasses get
 * onLayoutReady once, after the first layout pass, and reach a lazily created LiveController
 * through getLiveController. The accelerometer follows resume and pause, and onDestroy stops the
 * live session before it releases the controller and clears queued checks.
 */
package com.valvivio.video.activity.live;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.live.controller.LiveController;
import com.valvivio.video.live.st.beauty.utils.Accelerometer;
import com.valvivio.video.utils.LocaleUtils;
import com.valvivio.video.utils.NetworkUtils;

public abstract class BaseLiveSoloActivity extends BaseActivity {

    /**
     * Passed to LiveController only when the controller is first created, so a subclass must set
     * it before its first getLiveController call; later changes do not reach an existing
     * controller.
     */
    protected String liveId;

    private LiveController liveController;

    /**
     * Counts consecutive unavailable results; any available result resets it to zero.
     */
    private int retryCount = 0;

    private SoftReferenceHandler handler;

    private Accelerometer accelerometer;

    /**
     * checkNetwork posts to the handler, so the handler must exist before the first network check
     * here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermissions();
        accelerometer = new Accelerometer(getApplicationContext());
        final View contentView = findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes onLayoutReady run only once, on the first
                // layout pass, rather than on every later relayout.
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onLayoutReady();
            }
        });
        handler = new SoftReferenceHandler(this);
        checkNetwork();

        LocaleUtils.applyLanguage(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.wrapContext(newBase));
    }

    protected abstract void onLayoutReady();

    /**
     * The accelerometer runs only while the activity is in the foreground, paired with the stop in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        accelerometer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        accelerometer.stop();
    }

    protected abstract void onLiveStop();

    /**
     * Codes 1 and 2 are the ones checkNetwork posts. An available result resets the count and
     * checks again; each unavailable result adds one, so the third in a row calls onNetworkFailed
     * and clears every pending message, which ends the checks.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 1 = network available, 2 = network unavailable
        if (msg.what == 1) {
            retryCount = 0;
            checkNetwork();
        } else {
            retryCount++;
            if (retryCount >= 3) {
                onNetworkFailed();
                handler.removeCallbacksAndMessages(null);
            } else {
                checkNetwork();
            }
        }
    }

    /**
     * The && chain stops at the first missing permission, so only one system dialog is requested
     * here; the remaining permissions are asked for one by one from onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        return requestPermission(Manifest.permission.RECORD_AUDIO, 2)
                && requestPermission(Manifest.permission.CAMERA, 3)
                && requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
    }

    private void checkNetwork() {
        Log.e("TAGG", "checkNetWork");
        Message msg = Message.obtain();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            msg.what = 2;
        } else {
            msg.what = 1;
        }
        // 15 * 200 ms is 3000 ms, so checks run about every three seconds, and three failures in a
        // row are reported after roughly nine seconds.
        handler.sendMessageDelayed(msg, 15 * 200);
    }

    /**
     * onLiveStop runs before the controller is released, so subclasses can still use it while
     * stopping; pending checks are removed so none run after destruction.
     */
    @Override
    protected void onDestroy() {
        onLiveStop();
        releaseLiveController();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public abstract void onNetworkFailed();

    /**
     * Returns true when the permission is already held; otherwise it asks the system and returns
     * false, and the outcome arrives in onRequestPermissionsResult under the same request code.
     */
    public boolean requestPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            return false;
        } else {
            if (Manifest.permission.CAMERA.equals(permission)) {
            }
        }
        return true;
    }

    /**
     * Request codes 2, 3 and 4 are audio, camera and storage. A grant moves on to the next
     * permission in that order; a denial, or an empty result array such as from a cancelled
     * dialog, finishes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.CAMERA, 3);
                } else {
                    finish();
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
                } else {
                    finish();
                }
                break;
            case 4:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    finish();
                }
                break;
            default:
        }
    }

    /**
     * Synchronized so that concurrent first calls share a single instance instead of each creating
     * one.
     */
    private synchronized void initLiveController() {
        if (liveController == null) {
            liveController = LiveController.getInstance(mActivity, liveId);
        }
    }

    private synchronized void releaseLiveController() {
        if (liveController != null) {
            liveController.release();
        }
    }

    /**
     * Callers never call initLiveController themselves; the first call here creates the
     * controller.
     */
    protected LiveController getLiveController() {
        initLiveController();
        return liveController;
    }

}
