/*
 * Gives every screen common setup and teardown. On creation it colors the status bar, enables the
 * action bar's up button, may tint the status bar, reads the share-page flag and subclass extras,
 * then registers with the event bus. On destruction it undoes this and clears shared caches and
 * state. Resume, pause and stop pair analytics with Glide request handling. Fields a subclass sets
 * before calling super.onCreate steer the status bar work in onCreate. Back navigation sends push-
 * or share-launched screens to a fresh home task, and helpers cover the loading dialog, keyboard,
 * system bars and list de-duplication.
 */
package com.valvivio.video.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.keyboard.utils.KeyboardUtils;
import com.umeng.analytics.MobclickAgent;
import com.valvivio.common.manager.AppCacheManager;
import com.valvivio.common.manager.AppStateManager;
import com.valvivio.video.activity.HomeTabActivity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.mvp.activity.FootheelsMainActivity;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.push.PushManager;
import com.valvivio.video.utils.DimenUtils;
import com.valvivio.video.utils.DialogUtils2;
import com.valvivio.video.utils.EventBusHelper;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.utils.LocaleUtils;
import com.valvivio.video.utils.ShareUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;

/***
 * 所有Activity的基类
 */

@SuppressWarnings("unused")
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Boolean intent extra marking a launch from a push message; read in onBackPressed here and in
     * BasePlayerActivity.
     */
    public static final String EXTRA_IS_PUSH = "extra_is_push";
    /**
     * Boolean intent extra marking a launch from a share page; copied into mFromSharePage in
     * onCreate and also read by BasePlayerActivity.
     */
    public static final String EXTRA_IS_SHARE_PAGE = "extra_is_share";

    public static final String DATA = "data";

    protected Activity mActivity;
    protected Dialog mLoadingDialog;
    /**
     * When true, onDestroy calls cancelAll on the ApiClient instance; a subclass sets it false to
     * leave its requests running after the screen is gone.
     */
    protected boolean mIsCancelRequestAfterDestroy = true;
    /**
     * 标记：状态栏颜色是否和ActionBar颜色一样
     */
    protected boolean mIsActionBarColorStatusBar = false;

    /**
     * Push helper fetched in onCreate; onBackPressed uses it to see which activities are running,
     * so it stays null until onCreate has run.
     */
    private PushManager instance;


    /**
     * Created in onCreate only on API 19+, when ShareUtils does not skip tinting and either an
     * action bar is showing or mIsActionBarColorStatusBar is set.
     */
    private com.readystatesoftware.systembartint.SystemBarTintManager mTintManager;
    private Unbinder mUnbinder;
    /**
     * Read only in onCreate, so setStatusBar(false) must run before super.onCreate to keep the
     * default header color off the status bar.
     */
    private boolean showStatusbar = true;
    /**
     * Copied from EXTRA_IS_SHARE_PAGE in onCreate; when true, a back press replaces the task with
     * the home screen.
     */
    protected boolean mFromSharePage;

    /**
     * Scans every installed package for one fixed package name; a null list or any exception from
     * the package manager yields false.
     */
    public boolean isWeixinAvilible() {
        try {
            PackageManager pm = getPackageManager();
            List<PackageInfo> pinfo = pm.getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                        return true;
                    }
                }

            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call. A bare number such
     * as 12345 becomes tel:12345, while a value that already starts with tel: is used as is.
     */
    protected void call(String tel) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        if (tel != null && tel.startsWith("tel:")) {
            intent.setData(Uri.parse(tel));
        } else {
            intent.setData(Uri.parse("tel:" + tel));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Every resource lookup of this activity then goes through the context that LocaleUtils
        // returns.
        super.attachBaseContext(LocaleUtils.wrapContext(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the default header color on API 21+ unless a subclass turned it off with
        // setStatusBar(false) beforehand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && showStatusbar) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.home_page_header_bg));
        }
        mActivity = this;
        instance = PushManager.getInstance(this);
        mFromSharePage = getIntent().getBooleanExtra(EXTRA_IS_SHARE_PAGE, false);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Tinting needs API 19+ and must not be skipped by ShareUtils. It also needs a showing
        // action bar or the mIsActionBarColorStatusBar flag, which a subclass therefore sets
        // before calling super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !ShareUtils.shouldSkipTint(this)) {
            if ((null != actionBar && actionBar.isShowing()) || mIsActionBarColorStatusBar) {
                mTintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
                mTintManager.setStatusBarTintEnabled(true);
            }
        }
        // Runs after mActivity and mFromSharePage are set, so a subclass reading extras can rely
        // on them; onNewIntent calls it again.
        getIntentExtra();
        // Undone in onDestroy, both through EventBusHelper and through a direct EventBus
        // registration check.
        EventBusHelper.getInstance().register(mActivity);

        LocaleUtils.applyLanguage(this);
    }

    protected void showActionBar(boolean isShow) {
        if (getSupportActionBar() != null) {
            if (isShow) {
                getSupportActionBar().show();
            } else {
                getSupportActionBar().hide();
            }
        }
    }

    /**
     * Only stores the flag; it has an effect only if called before onCreate runs.
     */
    public void setStatusBar(boolean show) {
        showStatusbar = show;
    }

    /**
     * With translucent true the color is ignored and only the translucent flag is added. With false
     * the color is applied directly. Below API 21 nothing changes.
     */
    public void setStatusBarBgColor(boolean translucent, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (translucent) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
        } else {
            getWindow().setStatusBarColor(color);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setFitsSystemWindows(View view, boolean fitSystemWindows) {
        if (null != view) {
            view.setFitsSystemWindows(fitSystemWindows);
        }
    }

    /***
     * 设置状态栏透明（4.4以上）
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean isNeed) {
        // Changes only the translucent-status bit of the current window attributes, keeps every
        // other flag, then writes the attributes back.
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (isNeed) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }

    /*
     * 用于获取Intent中的参数
     */
    protected void getIntentExtra() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntentExtra();
    }

    /*
     * 显示加载中Dialog
     */
    protected void showLoadingDialog(int resId, boolean isCancelable, boolean isCanceledOnTouchOutside) {
        showLoadingDialog(this.getString(resId), isCancelable, isCanceledOnTouchOutside);
    }

    protected void showLoadingDialog(String msg, boolean isCancelable, boolean isCanceledOnTouchOutside) {
        // A finishing activity gets no dialog, so none is attached to a window that is going away.
        if (isFinishing()) {
            return;
        }
        // Only the first call builds the dialog. Later calls reshow it with the first call's
        // message and cancel settings.
        if (null == mLoadingDialog) {
            mLoadingDialog = DialogUtils2.createLoadingDialog(this, msg, isCancelable, isCanceledOnTouchOutside);
            mLoadingDialog.setCancelable(isCancelable);
            mLoadingDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        }
        mLoadingDialog.show();
    }

    /*
     * 隐藏Dialog
     */
    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public String getIMUser() {
        return UserPrefs.getInstance(this).getImUser();
    }

    public int getStatusBarHeight() {
        // Starts from 25dp converted to pixels by DimenUtils and keeps that value only when the
        // platform's status_bar_height dimension cannot be found.
        int statusHeight = DimenUtils.dpToPx(mActivity, 25);

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    /**
     * Sizes a spacer view to the status bar height. The view must already have layout params,
     * since the height is written into them.
     */
    public void setStatusHeight(View myChildLayout) {
        int statusHeight = getStatusBarHeight();
        if (statusHeight > 0 && myChildLayout != null) {
            ViewGroup.LayoutParams localLayoutParams = myChildLayout.getLayoutParams();
            localLayoutParams.height = statusHeight;
            myChildLayout.setLayoutParams(localLayoutParams);
        }
    }

    /**
     * 子类Activity如果需要返回至父Activity，可以通过此方法获取其Intent
     *
     * @return Intent AN INTENT FOR DEST ACTIVITY
     */
    @Override
    public Intent getSupportParentActivityIntent() {
        // Null when no parent activity is declared; otherwise up navigation starts the parent
        // without a transition animation.
        Intent intent = super.getSupportParentActivityIntent();
        if (null != intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These calls mirror those in onPause, so Glide requests run only while the screen is in
        // front.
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
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (!isDestroyed()) {
                Glide.with(this).onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (!isDestroyed()) {
                Glide.with(this).onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        // Dialog, request cancelling, AppCacheManager and AppStateManager are handled in one try,
        // so an exception skips the later steps but not the EventBusHelper unregister that
        // follows.
        try {
            dismissLoadingDialog();
            if (mIsCancelRequestAfterDestroy)
                ApiClient.getInstance(this).cancelAll();
            AppCacheManager.clear();
            AppStateManager.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBusHelper.getInstance().unregister(mActivity);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this int overload binds views; a subclass that passes a View directly gets no
        // ButterKnife binding.
        super.setContentView(layoutResID);
        if (allowButterKnife()) {
            mUnbinder = ButterKnife.bind(this);
        }
    }

    /**
     * 是否使用ButterKnife框架
     *
     * @return true：使用；false：不使用
     */
    protected boolean allowButterKnife() {
        // A subclass returns true to have setContentView bind its annotated views and onDestroy
        // unbind them.
        return false;
    }

    /**
     * 默认的点击事件，供子类在动态添加的点击监听中调用
     *
     * @param v
     */
    public void onViewClick(View v) {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate finishes the screen; every other item returns false
        // without reaching super.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else
            return false;
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(
                INPUT_METHOD_SERVICE);
        // Nothing happens without a focused view that holds a window token, since the keyboard is
        // hidden for that token.
        if (getCurrentFocus() != null && imm != null && getCurrentFocus()
                .getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideInputMethod(EditText editText) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Static keyboard data can be empty when the activity is restored into a new process, so
        // it is filled again here.
        if (KeyboardUtils.dataList.size() == 0) {
            KeyboardUtils.init(getApplication(), false);
        }
    }

    @Override
    public void onBackPressed() {
        // Screens launched from a push while no FootheelsMainActivity is running, and screens
        // launched from a share page, finish and start a fresh home task instead of returning to
        // whatever lies below.
        boolean isPush = getIntent().getBooleanExtra(EXTRA_IS_PUSH, false);
        instance.isActivityRunning(instance.getRunningTasks(this), getPackageName(), HomeTabActivity.class.getName());
        boolean isHome = instance.isActivityRunning(instance.getRunningTasks(this), getPackageName(), FootheelsMainActivity.class.getName());

        if (isPush && !isHome) {
            finish();
            reStartHomepage();
        } else if (mFromSharePage) {
            finish();
            reStartHomepage();
        } else {
            super.onBackPressed();
        }
    }


    protected void reStartHomepage() {
        new Intent(mActivity, HomeTabActivity.class);

        Intent intent = new Intent(mActivity, FootheelsMainActivity.class);

        // CLEAR_TASK together with NEW_TASK empties the current task, so the home screen becomes
        // its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Handler that holds its target through a soft reference, so pending messages do not keep a
     * finished screen alive. Messages are dropped once the target is collected. T must be a
     * BaseActivity, since each message is cast to one and forwarded to its handleMessage.
     */
    public static class SoftReferenceHandler<T> extends Handler {

        private SoftReference<T> activityRef;

        public SoftReferenceHandler(T t) {
            super();
            activityRef = new SoftReference<>(t);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            T t = activityRef.get();
            if (t == null) {
                return;
            }
            ((BaseActivity) t).handleMessage(msg);
        }
    }

    /**
     * Override to receive the messages a SoftReferenceHandler built for this activity delivers.
     */
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with code FileUtils.REQUEST_INSTALL_PERMISSION and RESULT_OK processes the file
        // at FileUtils.filePath, as long as the subclass calls super.
        if (resultCode == RESULT_OK && requestCode == FileUtils.REQUEST_INSTALL_PERMISSION) {
            FileUtils.getInstance().handleFile(new File(FileUtils.filePath));
        }
    }

    public void setFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            if (window != null) {
                // setSystemUiVisibility replaces all UI flags, so each of these three methods
                // clears what the others set. This one lays content out under the status bar on
                // API 23+.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    public void setFullLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    public void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            if (window != null) {
                // Dark icons only; this drops LAYOUT_FULLSCREEN if it was set before.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    public void setWhiteBarColor() {
        // Hides the action bar, paints the status bar white and switches to dark icons so they
        // stay visible on white.
        showActionBar(false);
        setStatusBarColor(R.color.white);
        setLightStatusBar();
    }

    /**
     * Takes a color resource id, unlike setStatusBarBgColor, which takes a color value.
     */
    protected void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActivity.getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, color));
        }
    }

    /**
     * Keeps the first of each duplicate. For each index i, later elements are scanned from the end
     * down and removed when their vid (VideoEntity) or name (UserEntity) equals the one at i.
     * Walking j downward means a removal never shifts an index still to be visited. For [v1, v2,
     * v1], the pass at i=0 removes index 2, leaving [v1, v2]. Null ids never match, and other
     * element types stay. The element at i is cast to the type found at j, so the list must hold
     * one entity type.
     */
    protected void removeDuplicateData(List list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j) instanceof VideoEntity) {
                    VideoEntity p = (VideoEntity) list.get(j);
                    VideoEntity p1 = (VideoEntity) list.get(i);
                    if (p.getVid() != null && p1.getVid() != null
                            && p.getVid().equals(p1.getVid())) {
                        list.remove(j);
                    }
                } else if (list.get(j) instanceof UserEntity) {
                    UserEntity p = (UserEntity) list.get(j);
                    UserEntity p1 = (UserEntity) list.get(i);
                    if (p.getName() != null && p1.getName() != null
                            && p.getName().equals(p1.getName())) {
                        list.remove(j);
                    }
                }
            }
        }
    }

}
