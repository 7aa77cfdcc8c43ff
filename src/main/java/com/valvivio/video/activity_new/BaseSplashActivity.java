/*
 * Runs the app's start-up splash screen, which subclasses finish by supplying the login and home
 * pages. onCreate binds views and asks for storage and phone-state permissions, and
 * initThirdPartySdks runs only when both are granted; otherwise a permission dialog is shown. Each
 * onResume starts either the agreement dialog or the update check. The update check leads to
 * fetchUserInfo, then loadSplashScreen, which either shows the first stored splash with a
 * countdown or goes on at once. goToNextPage ends every path, and the userInfoFetched flag decides
 * where it goes.
 */
package com.valvivio.video.activity_new;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ccvideo.R;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;
import com.valvivio.wechat.WxApiHelper;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.bean.UpdateInfoEntity;
import com.valvivio.video.bean.serverparam.SplashScreen;
import com.valvivio.video.dialog.AgreementDialog;
import com.valvivio.video.dialog.UpdateDialog;
import com.valvivio.video.live.st.beauty.utils.BeautyUtils;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.push.PushIdManager;
import com.valvivio.video.push.PushManager;
import com.valvivio.video.utils.FileConstants;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.LocaleUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.LogUtils2;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.DialogUtils2;
import com.valvivio.video.utils.EventBusHelper;
import com.valvivio.video.utils.NetworkUtils2;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.utils.permission.PermissionRequest;
import com.valvivio.video.utils.permission.PermissionResult;
import com.valvivio.video.utils.thread.BackgroundExecutor;

import com.keyboard.utils.KeyboardUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses must implement openLoginPage and openHomePage, which goToNextPage calls just before
 * finish().
 */
public abstract class BaseSplashActivity extends AppCompatActivity {

    @BindView(R.id.splash_dynamic_rl)
    ConstraintLayout mRlDynamicLayout;
    @BindView(R.id.splash_screen_iv)
    ImageView mIvSplashScreen;
    @BindView(R.id.splash_timer_tv)
    TextView mTvSplashTime;
    @BindView(R.id.splash_jump_over_tv)
    TextView mTvSplashJumpOver;
    @BindView(R.id.fl_splash)
    View mFlSplash;
    /**
     * The countdown subscription, kept so the skip button and onDestroy can dispose it.
     */
    Disposable disposable;

    private UserPrefs preferences;
    /**
     * Set only in initThirdPartySdks, so until the permissions succeed checkAppUpdate does
     * nothing, and onDestroy releases it and sets it back to null.
     */
    private FileUtils updateChecker;
    private Unbinder unbinder;
    /**
     * Set only by a successful user-info response, and goToNextPage reads it to pick the home page
     * over the login page.
     */
    private boolean userInfoFetched;
    /**
     * Stops each onResume from starting a second update check; status 4 clears it, so the next
     * resume checks again.
     */
    private boolean updateCheckStarted;

    private AgreementDialog agreementDialog;
    private UpdateDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        unbinder = ButterKnife.bind(this);
        // Unregistered in onDestroy; the two calls must stay paired.
        EventBusHelper.getInstance().register(this);

        LocaleUtils.apply(this);

        // The rest of start-up waits on this request: initThirdPartySdks is reached only from its
        // onComplete.
        requestPermissions();
    }

    /**
     * Filled result by result in handlePermissionResult and read together once the permission
     * stream completes.
     */
    private boolean storageGranted, phoneStateGranted;

    private void requestPermissions() {
        new PermissionRequest(this).request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        ).subscribe(new Observer<PermissionResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so onDestroy can dispose the permission subscription if the activity dies
                // first.
                initDisposable = d;
            }

            @Override
            public void onNext(PermissionResult value) {
                handlePermissionResult(value);
            }

            @Override
            public void onError(Throwable e) {

            }

            // Runs after every result has been delivered, so both flags are final here; onError is
            // empty, so an error in the stream leads to neither branch.
            @Override
            public void onComplete() {
                if (storageGranted && phoneStateGranted) {
                    initThirdPartySdks();
                } else {
                    showPermissionDialog();
                }
            }
        });
    }

    private Dialog permissionDialog;

    /**
     * The early return means the dialog is never shown when both permissions were granted.
     */
    private void showPermissionDialog() {
        if (storageGranted && phoneStateGranted) {
            return;
        }
        String targetPermission;
        // Lists only the missing permissions: with both denied, the phone and storage labels are
        // joined by a comma and put into the permission_desc format string.
        if (!storageGranted && !phoneStateGranted) {
            targetPermission = getString(R.string.permission_phone) + ","
                    + getString(R.string.permission_storage);
        } else if (!storageGranted) {
            targetPermission = getString(R.string.permission_storage);
        } else {
            targetPermission = getString(R.string.permission_phone);
        }
        // Builds a new dialog only when none is on screen; a dialog that is already showing is
        // shown again as it is.
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            permissionDialog = DialogUtils2.create(this,
                    String.format(getString(R.string.permission_desc),
                            targetPermission)
            );
        }
        permissionDialog.show();
    }

    private void handlePermissionResult(PermissionResult result) {
        // Any result other than READ_PHONE_STATE counts as storage, so the read and write storage
        // results each overwrite storageGranted and the one delivered last decides it.
        if (result.name.equals(Manifest.permission.READ_PHONE_STATE)) {
            phoneStateGranted = result.granted;
            return;
        }
        storageGranted = result.granted;
        if (result.granted) {
            String manufacturer = ShareUtils.getManufacturer();
            // The push service is chosen by whether the manufacturer string contains either of two
            // names; since this runs for each granted storage result, init may be called more than
            // once.
            if (manufacturer.contains("Xiaomi") || manufacturer.contains("HUAWEI")) {
                PushManager.get(this).init();
            } else {
                PushIdManager.get(this).init();
            }
        }
    }

    /**
     * Only on API 23 and above, and only when a window exists, lets the layout extend under the
     * system bars.
     */
    public void setFullScreenFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    private Disposable initDisposable;

    /**
     * SDK类需要传递的一些参数
     */
    protected void initThirdPartySdks() {
        // Runs once, from the permission stream's onComplete, and sets updateChecker and
        // preferences, which later steps need.
        setFullScreenFlags();
        com.thirdparty.sdk.ActivitySdk.init(this);
        updateChecker = FileUtils.getInstance();
        preferences = YZBApplication.getPreferenceStore();
        // The fl_splash view is visible only when the application reports that network use is not
        // allowed.
        if (!YZBApplication.getInstance().isNetworkAllowed()) {
            mFlSplash.setVisibility(View.VISIBLE);
        } else {
            mFlSplash.setVisibility(View.INVISIBLE);
        }

        // The asset copy runs on the background executor so that writing the file stays off the
        // main thread.
        BackgroundExecutor.getInstance().execute(this::prepareLocalVideo);

        WxApiHelper.getInstance().init("YOUR_WX_APP_ID", "", "", "YOUR_WX_APP_SECRET");
        // Analytics is set to encrypt, with debug off, with device checking turned on when
        // NetworkUtils2 reports the device is not real, and with automatic activity-duration
        // tracking off, before it starts with the app key and the channel.
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setCheckDevice(!NetworkUtils2.isRealDevice(this));
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.startWithConfigure(
                new MobclickAgent.UMAnalyticsConfig(
                        getApplicationContext(),
                        "YOUR_UMENG_APP_KEY", NetworkUtils2.getChannel(this),
                        MobclickAgent.EScenarioType.E_UM_NORMAL, true));

        UserViewUtils.refreshImToken(getApplicationContext());
        resetBeauty();
    }

    /**
     * Runs on the background executor: it copies the bundled video into the video directory, then
     * initialises KeyboardUtils.
     */
    private void prepareLocalVideo() {
        // 将 assets 中的 output.mp4 复制到视频目录
        copyAssetVideo(FileConstants.VIDEO_DIR + File.separator + "output.mp4");
        KeyboardUtils.init(getApplicationContext(), false);
    }

    /**
     * Does nothing before initThirdPartySdks or while a check is already marked as started.
     */
    private void checkAppUpdate() {
        if (updateChecker == null || updateCheckStarted) {
            return;
        }
        updateCheckStarted = true;
        updateChecker.checkUpdate(new FileUtils.UpdateCallback() {
            @Override
            public void onResult(UpdateInfoEntity result) {
                // Saves the time of this check whatever the result; preferences may still be null
                // here, hence the guard.
                if (preferences != null) {
                    preferences.putLong("last_check_update_time", System.currentTimeMillis());
                }
                // When an update is offered, only the event is tracked, and the flow goes on
                // through the status callback below; otherwise start-up goes straight on to the
                // user info.
                if (result != null && result.getUpdate()) {
                    LogUtils2.track("update_show");
                } else {
                    fetchUserInfo();
                }
            }
        }, new FileUtils.StatusCallback() {
            @Override
            public void onStatus(int status) {
                // For statuses 5 and 6, start-up goes on only when no update is in progress and
                // the splash layout isn't already on screen, so the splash flow is not started
                // twice.
                switch (status) {
                    case 5:
                    case 6: {
                        if (!updateChecker.isUpdateInProgress()
                                && !mRlDynamicLayout.isShown()) {
                            fetchUserInfo();
                        }
                        LogUtils2.track("update_ignore");
                        break;
                    }
                    case 4: {
                        updateCheckStarted = false;
                        LogUtils2.track("update_confirm");
                        break;
                    }
                }
            }

        });
    }

    /**
     * Only delegates to loadSplashScreen; every branch of fetchUserInfo ends up here.
     */
    private void loadSplashOrContinue() {
        loadSplashScreen();
    }

    private void fetchUserInfo() {
        // A logged-out user, or one with the is_logout flag, skips the network call and goes
        // straight to the splash screen.
        if (!preferences.isLoggedIn() || preferences.getBoolean("is_logout", false)) {
            loadSplashOrContinue();
        } else {
            // Every outcome of the call reaches loadSplashOrContinue, but only onSuccess sets
            // userInfoFetched, so any failure leads to the login page.
            ApiClient.fetchUserInfo(this, new f<String>() {
                @Override
                public void onSuccess(Response<String> response) {
                    UserViewUtils.loginBySession();
                    userInfoFetched = true;
                    loadSplashOrContinue();
                }

                @Override
                public void onLotusError(int code, String msg) {
                    super.onLotusError(code, msg);
                    loadSplashOrContinue();
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    loadSplashOrContinue();
                }

                @Override
                public void onErrorInfo(String code, String info) {
                    super.onErrorInfo(code, info);
                    loadSplashOrContinue();
                }

                // Shows the skip button after the request ends, whatever its outcome, unless the
                // activity is already finishing.
                @Override
                public void onFinish() {
                    super.onFinish();
                    if (!isFinishing()) {
                        mTvSplashJumpOver.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Built once and then reused: accepting calls onAgreementAccepted, and the other action opens
     * the update dialog.
     */
    private void showAgreementDialog() {
        if (agreementDialog == null) {
            agreementDialog = new AgreementDialog(
                    this, () -> onAgreementAccepted(),
                    () -> { showUpdateDialog(); });
        }
        agreementDialog.show();
    }

    /**
     * The update check starts even when preferences is null; the stored flag is what stops
     * onResume from showing this dialog again.
     */
    private void onAgreementAccepted() {
        checkAppUpdate();
        if (preferences == null) {
            return;
        }
        preferences.putBoolean("key_agree_update_enclosure", true);
    }

    /**
     * The agreement dialog is dismissed first, and the update dialog's callback shows it again, so
     * the user returns to it until they accept.
     */
    private void showUpdateDialog() {
        agreementDialog.dismiss();
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(
                    this, () -> { reshowAgreementDialog(); });
        }
        updateDialog.show();
    }

    private void reshowAgreementDialog() {
        agreementDialog.show();
    }

    /**
     * An empty stored string, a list that fails to parse or is empty, a null first entry or a
     * missing image view all go straight to the next page; only entry 0 is ever shown.
     */
    private void loadSplashScreen() {
        String splashScreenListStr = preferences.getString("key_param_screen_list_json");
        LogUtils.log("Splash1Activity", splashScreenListStr);
        List<SplashScreen> splashScreenList;
        if (TextUtils.isEmpty(splashScreenListStr)) {
            goToNextPage();
        } else {
            splashScreenList = JsonUtils.fromJson(
                    splashScreenListStr, new TypeToken<List<SplashScreen>>(){}.getType());
            if (splashScreenList == null || splashScreenList.isEmpty()) {
                goToNextPage();
            } else {
                //只取第一张闪屏
                SplashScreen splashScreen = splashScreenList.get(0);
                if (splashScreen == null || mIvSplashScreen == null) {
                    goToNextPage();
                } else {
                    // The click handler is attached before the time-range check, so it is in place
                    // even when the image is never loaded.
                    mIvSplashScreen.setOnClickListener(view -> {
                        onSplashScreenClick(splashScreen, view);
                    });
                    // Outside the entry's start and end times the splash is hidden and start-up
                    // moves on; inside them the image loads and the countdown starts only once it
                    // is ready.
                    if (TimeUtils.isInRange(splashScreen.getStart_time(), splashScreen.getEnd_time())) {
                        Glide.with(this).load(splashScreen.getUrl()).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // The load is asynchronous, so by now the user may have skipped
                                // and the activity may be finishing; the guard stops a second
                                // navigation.
                                if (isFinishing()) {
                                    return;
                                }
                                if (mIvSplashScreen != null) {
                                    mIvSplashScreen.setImageDrawable(resource);
                                }
                                if (mRlDynamicLayout != null) {
                                    mRlDynamicLayout.setVisibility(View.VISIBLE);
                                }
                                startCountdown(splashScreen.getDuration());
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                if (isFinishing()) {
                                    return;
                                }
                                if (mRlDynamicLayout != null) {
                                    mRlDynamicLayout.setVisibility(View.GONE);
                                }
                                goToNextPage();
                            }
                        });
                    } else {
                        mRlDynamicLayout.setVisibility(View.GONE);
                        goToNextPage();
                    }
                }
            }
        }

    }

    /**
     * Only type 1 opens the ad URL in the web view; taps on other types do nothing.
     */
    private void onSplashScreenClick(SplashScreen splashScreen, View view) {
        // type = 1: h5
        if (splashScreen.getType() == 1) {
            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
            intent.putExtra("extra_key_type", 16);
            intent.putExtra("extra_title", " ");
            intent.putExtra("extra_key_url", splashScreen.getAd_url());
            startActivity(intent);
        }
    }

    private void resetBeauty() {
        BeautyUtils.enabled = false;
        BeautyUtils.init(this);
    }

    public abstract void openLoginPage();

    public abstract void openHomePage();

    /**
     * Always ends with finish(); when the user info is missing it also sets the first-run flag
     * before opening the login page.
     */
    private void goToNextPage() {
        if (userInfoFetched) {
            openHomePage();
        } else {
            preferences.setFirstRun(true);
            openLoginPage();
        }
        finish();
    }

    /**
     * Returns the intent passed in unless the host equals the package name and one known path
     * comes with a non-empty parameter. For example, path /live/watch with vid=42 returns the live
     * intent marked as shared. If decoding the url parameter throws, decodedUrl stays empty and
     * the web-view branch is skipped.
     */
    public Intent resolveDeepLink(Intent intent, Uri uri) {
        String host = uri.getHost();
        String path = uri.getPath();
        String vid = uri.getQueryParameter("vid");
        String userNumber = uri.getQueryParameter("userNumber");
        String url = uri.getQueryParameter("url");
        String decodedUrl = "";
        try {
            decodedUrl = URLDecoder.decode(url, "UTF-8");
        } catch (Throwable ignored) {
        }
        if (host != null && host.equals(getPackageName())) {
            if ("/live/watch".equals(path) && !TextUtils.isEmpty(vid)) {
                intent = ShareUtils.getLiveIntent(this, vid);
                intent.putExtra("extra_is_share", true);
            } else if ("/user/mainpage".equals(path) && !TextUtils.isEmpty(userNumber)) {
                intent = new Intent(this, UserCenterActivity.class);
                intent.putExtra("extra_user_id", userNumber);
                intent.putExtra("extra_is_share", true);
            } else if ("/webview".equals(path) && !TextUtils.isEmpty(decodedUrl)) {
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("extra_key_url", decodedUrl);
                intent.putExtra("extra_is_share", true);
            }
        }
        return intent;
    }

    /**
     * Emits once a second from time zero and takes seconds + 1 values, each mapped to seconds
     * minus its index: with seconds = 3 the label shows 3, 2, 1, 0 over three seconds, and
     * onComplete then navigates.
     */
    private void startCountdown(final long seconds) {
        // interval
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long originNumber) throws Exception {
                        return seconds - originNumber;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored before any tick so a skip tap can stop the countdown before
                        // onComplete calls goToNextPage.
                        disposable = d;
                        if (mTvSplashTime != null) {
                            mTvSplashTime.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNext(Long value) {
                        if (mTvSplashTime != null) {
                            mTvSplashTime.setText(getString(R.string.splash_time_countdown, value + ""));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error in the timer still moves on to the next page, so the splash
                        // can't get stuck.
                        goToNextPage();
                    }

                    @Override
                    public void onComplete() {
                        goToNextPage();
                    }
                });
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, overwriting any existing file; exceptions
     * are printed, not thrown, and both streams are closed in finally.
     */
    private void copyAssetVideo(String desPath) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // 创建目标文件
            File desFile = new File(desPath);
            // 建立输出字节流
            fileOutputStream = new FileOutputStream(desFile);
            // AssetManager 管理assets 文件夹及其子孙文件夹
            AssetManager am = getAssets();
            inputStream = am.open("output.mp4");
            byte[] buffer = new byte[1024];
            int count = inputStream.read(buffer);
            while (count > 0) {
                fileOutputStream.write(buffer, 0, count);
                count = inputStream.read(buffer);
            }
            fileOutputStream.flush();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            FileConstants.closeQuietly(inputStream);
            FileConstants.closeQuietly(fileOutputStream);
        }
    }

    /**
     * Disposes the countdown first, so onComplete won't call goToNextPage a second time after this
     * one.
     */
    @OnClick({R.id.splash_jump_over_tv})
    public void onViewClick(View view) {
        int i = view.getId();
        if (i == R.id.splash_jump_over_tv) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            goToNextPage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Glide.with(this).resumeRequests();
        JPushInterface.onResume(getApplicationContext());

        // On every resume: in the QQ channel, until the agreement flag is stored, the agreement
        // dialog comes first, and checkAppUpdate runs only after the user accepts.
        if (YZBApplication.getInstance().isQqChannel() && !UserPrefs.getInstance().getBoolean("key_agree_update_enclosure", false)) {
            showAgreementDialog();
        } else {
            checkAppUpdate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Paused here and resumed in onResume, so splash image loads stop while the activity is
        // hidden.
        Glide.with(this).pauseRequests();
        JPushInterface.onPause(getApplicationContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Exceptions from stopping Glide are printed and swallowed so onStop always finishes.
            Glide.with(this).onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Cancels any OkGo requests tagged with this activity, such as a user-info fetch still in
        // flight.
        OkGo.getInstance().cancelTag(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBusHelper.getInstance().unregister(this);
        if (updateChecker != null) {
            updateChecker.release();
            updateChecker = null;
        }
        if (initDisposable != null) {
            initDisposable.dispose();
        }
    }
}
