/*
 * Settings screen that wires each row to a handler in onClick and keeps the notification,
 * do-not-disturb and stealth switches in step with both local preferences and the server. initView
 * binds the views, attaches check listeners that write preference keys, restores the switch states
 * and starts two asynchronous loads: the cache size from disk and the user setting from the API.
 * The live push flag in liveSwitchOn is shared by that API load, the push message list screen it
 * is passed to and read back from, and the upload in updateNotifySettings, which runs on destroy
 * for a logged-in user and again at logout. onStart refreshes the account-binding icons and the
 * update reminder each time the screen becomes visible.
 */
package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.brivatix.network.manager.NetworkManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.valvivio.flavor.activity.AboutUsActivity;
import com.valvivio.flavor.activity.LoginActivity;
import com.valvivio.flavor.activity.SetPasswordActivity;
import com.valvivio.video.activity.list.BlackListActivity;
import com.valvivio.video.activity.list.LiveMessageSetListActivity;
import com.valvivio.video.activity_new.LanguageActivity;
import com.valvivio.video.activity_new.activity.message.InviteFriendsActivity;
import com.valvivio.video.activity_new.activity.password.ManagePasswordActivity;
import com.valvivio.video.activity_new.activity.setting.BindAccountActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.bean.UpdateInfoEntity;
import com.valvivio.video.bean.change_psd.CheckPsdEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.user.UserSettingEntity;
import com.valvivio.video.dialog.PrivacyDialog;
import com.valvivio.video.net.ApiCallback;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.NetErrorHandler;
import com.valvivio.video.utils.EventBusHelper;
import com.valvivio.video.utils.FileConstants;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.utils.DialogUtils2;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.LogUtils2;
import com.valvivio.video.utils.NetworkUtils2;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置
 */
public class SettingActivity extends BaseInjectActivity implements View.OnClickListener {
    /**
     * Log tag, also used by cleanCache when it reports completion.
     */
    public static final String TAG = "SettingActivity";

    private ImageView backIcon;
    private View sinaBindIcon;
    private View qqBindIcon;
    private View weixinBindIcon;
    private View phoneBindIcon;
    private TextView titleText;
    private Button logoutButton;
    /**
     * Live push switch. It is not tied to any checkbox on this screen: it is set from the server
     * in loadUserSettings, handed to LiveMessageSetListActivity, replaced by that screen's result,
     * and sent back to the server in updateNotifySettings.
     */
    private boolean liveSwitchOn;
    private TextView cachedSizeText;
    private CheckBox noticeAllCheckBox;
    private CheckBox doNotDisturbCheckBox;
    private View doNotDisturbItem;
    private CheckBox noticeChatEventCheckBox;
    private CheckBox noticeFollowEventCheckBox;
    private RelativeLayout noticeFollowMeLayout;
    private RelativeLayout newFollowNoticeLayout;
    private RelativeLayout notDisturbLayout;
    private View inviteFriendLayout;
    private RelativeLayout myGradeLayout;
    /**
     * Per-user preference store, assigned in initView; the API callbacks use it to record the
     * do-not-disturb state.
     */
    private UserPrefs preferences;
    private ImageView lineUnderInviteFriends;
    private RelativeLayout manualCheckUpdateLayout;
    private ImageView lineUnderCheckUpdate;
    /**
     * Created lazily on the first logout tap and reused afterwards; onDestroy dismisses it so a
     * showing dialog does not outlive the activity.
     */
    private Dialog exitDialog;
    private ImageView dividerAboveUpdate;
    private View contactUsLayout;
    private View aboutUsLayout;
    private View lineInviteFriends;
    private View lineContactUs;
    private View userAgreementItem;
    private View cashAgreementItem;
    private View privateNoticeItem;
    private View lineUserAgreement;
    private View linePrivateNotice;
    private View lineUserCashAgreement;
    private View languageSettingItem;
    private TextView notificationText;
    private TextView noBotherText;
    private ImageView notificationBottomIcon;
    private RelativeLayout pushMessageSettingLayout;
    Space statusSpace;
    private LinearLayout liveStealthLayout;
    private CheckBox liveStealthCheckBox;
    private LinearLayout listStealthLayout;
    private CheckBox listStealthCheckBox;
    private RelativeLayout pariseLayout;
    private ImageView linePariseIcon;
    /**
     * Request code for the push message list screen; onActivityResult reads the live push extra
     * only for this code.
     */
    private final int REQUEST_NOTIFY_SETTING_REFRESH_CODE = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Status bar styling and the status spacer height are applied before any other view work,
        // so the layout below starts under the system bar.
        setFullLightStatusBar();
        setStatusBarColor(R.color.white);
        preferences = UserPrefs.getInstance(this);
        statusSpace = findViewById(R.id.v_status_space);
        setStatusHeight(statusSpace);
        liveStealthLayout = findViewById(R.id.ll_live_stealth);
        titleText = this.findViewById(R.id.tv_common_title);
        liveStealthCheckBox = findViewById(R.id.live_stealth_cb);
        listStealthLayout = findViewById(R.id.ll_list_stealth);
        listStealthCheckBox = findViewById(R.id.list_stealth_cb);
        sinaBindIcon = this.findViewById(R.id.account_bind_weibo_iv);
        qqBindIcon = this.findViewById(R.id.account_bind_qq_iv);
        weixinBindIcon = this.findViewById(R.id.account_bind_wexin_iv);
        phoneBindIcon = this.findViewById(R.id.account_bind_phone_iv);
        backIcon = findViewById(R.id.iv_common_back);
        titleText.setText(R.string.settings);
        contactUsLayout = findViewById(R.id.contact_us_rl);
        aboutUsLayout = findViewById(R.id.item_about_us_rl);
        inviteFriendLayout = findViewById(R.id.invite_friend);
        lineInviteFriends = findViewById(R.id.line_invite_friends);
        lineContactUs = findViewById(R.id.line_contact_us);
        doNotDisturbCheckBox = findViewById(R.id.do_not_disturb_mode_cb);
        doNotDisturbItem = findViewById(R.id.do_not_disturb_mode_layout);
        noticeFollowMeLayout = findViewById(R.id.notice_follow_me_layout);
        myGradeLayout = findViewById(R.id.my_grade);
        lineUnderInviteFriends = findViewById(R.id.line_under_invite_friends);
        manualCheckUpdateLayout = findViewById(R.id.manual_check_update_rl);
        lineUnderCheckUpdate = findViewById(R.id.line_under_check_update);
        newFollowNoticeLayout = findViewById(R.id.new_follow_notice_rl);
        notDisturbLayout = findViewById(R.id.not_botheer_layout);
        dividerAboveUpdate = findViewById(R.id.divider_above_update);
        userAgreementItem = findViewById(R.id.item_user_agreement_lr);
        cashAgreementItem = findViewById(R.id.item_cash_agreement_lr);
        privateNoticeItem = findViewById(R.id.item_private_notice_rl);
        lineUserAgreement = findViewById(R.id.line_user_agreement);
        linePrivateNotice = findViewById(R.id.line_private_notice);
        languageSettingItem = findViewById(R.id.language_setting);
        lineUserCashAgreement = findViewById(R.id.line_user_cash_agreement);
        notificationText = findViewById(R.id.tv_notification);
        notificationBottomIcon = findViewById(R.id.iv_notification_bottom);
        noBotherText = findViewById(R.id.tv_nobother);
        pushMessageSettingLayout = findViewById(R.id.notice_push_message_setting_rl);
        pariseLayout = findViewById(R.id.pariseLayout);
        linePariseIcon = findViewById(R.id.line_parise);
        // Clickable rows all share this activity as listener, and onClick tells them apart by view
        // id.
        pariseLayout.setOnClickListener(this);
        pushMessageSettingLayout.setOnClickListener(this);
        userAgreementItem.setOnClickListener(this);
        cashAgreementItem.setOnClickListener(this);
        privateNoticeItem.setOnClickListener(this);
        languageSettingItem.setOnClickListener(this);
        // Agreement, privacy and contact rows and their divider lines are hidden, while language
        // setting is forced visible; their click handlers stay attached even though the rows
        // cannot be tapped while GONE.
        lineUserAgreement.setVisibility(View.GONE);
        linePrivateNotice.setVisibility(View.GONE);
        languageSettingItem.setVisibility(View.VISIBLE);
        userAgreementItem.setVisibility(View.GONE);
        cashAgreementItem.setVisibility(View.GONE);
        contactUsLayout.setVisibility(View.GONE);
        privateNoticeItem.setVisibility(View.GONE);
        // Each third-party binding icon is hidden when its app id string is empty, so a channel
        // with no configured id shows no binding indicator; refreshBindState later only toggles
        // the enabled state of these icons.
        String qq_appid = "";
        if (TextUtils.isEmpty(qq_appid))
            qqBindIcon.setVisibility(View.GONE);
        String wb_appId = "";
        if (TextUtils.isEmpty(wb_appId)) {
            sinaBindIcon.setVisibility(View.GONE);
        }
        String wx_appId = "YOUR_WECHAT_APP_ID";
        if (TextUtils.isEmpty(wx_appId))
            weixinBindIcon.setVisibility(View.GONE);

        noticeFollowEventCheckBox = findViewById(R.id.notice_follow_event_cb);
        // Writes the follow notification switch to key_notice_me_advise on every change and logs
        // an analytics event.
        noticeFollowEventCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPrefs.getInstance(getApplicationContext()).putBoolean("key_notice_me_advise", isChecked);
                LogUtils2.onEvent("mine_setting_notification_followed");
            }
        });
        noticeChatEventCheckBox = findViewById(R.id.notice_chat_event_cb);
        // The chat switch writes the same value to two keys, key_private_chat_me_advise and
        // key_notice_push_new_chat, so both always match after any user toggle.
        noticeChatEventCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPrefs.getInstance(getApplicationContext()).putBoolean("key_private_chat_me_advise", isChecked);
                UserPrefs.getInstance(getApplicationContext()).putBoolean("key_notice_push_new_chat", isChecked);
                LogUtils2.onEvent("mine_setting_notification_new_chat");
            }
        });
        // The listener is already attached, so this setChecked calls it whenever the state
        // actually changes, copying the value into both chat keys and logging an event; the later
        // setChecked from key_private_chat_me_advise therefore reads the value just written. Both
        // reads default to true when the key is absent.
        noticeChatEventCheckBox.setChecked(UserPrefs.getInstance(getApplicationContext()).getBoolean("key_notice_push_new_chat", true));
        noticeAllCheckBox = findViewById(R.id.notice_all_cb);
        // Stores the all-notices switch under key_not_notice and logs the not-disturb event.
        noticeAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPrefs.getInstance(getApplicationContext()).putBoolean("key_not_notice", isChecked);
                LogUtils2.onEvent("mine_setting_not_disturb");
            }
        });
        this.findViewById(R.id.item_account_bind_rl).setOnClickListener(this);
        this.findViewById(R.id.item_clean_cached).setOnClickListener(this);
        this.findViewById(R.id.item_blacklist_rl).setOnClickListener(this);
        this.findViewById(R.id.item_about_us_rl).setOnClickListener(this);
        this.findViewById(R.id.contact_us_rl).setOnClickListener(this);
        this.findViewById(R.id.contact_us_rl).setOnClickListener(this);
        backIcon.setOnClickListener(this);
        logoutButton = findViewById(R.id.logout_btn);
        logoutButton.setOnClickListener(this);
        this.findViewById(R.id.invite_friend).setOnClickListener(this);
        this.findViewById(R.id.my_grade).setOnClickListener(this);
        this.findViewById(R.id.item_wifi).setOnClickListener(this);
        this.findViewById(R.id.password_manager_setting_rl).setOnClickListener(this);
        // Listeners are attached before these restores, so a restored value that differs from the
        // layout's current state triggers the listener, which writes the same value back and logs
        // its event. A missing key restores as checked.
        noticeFollowEventCheckBox.setChecked(UserPrefs.getInstance(getApplicationContext()).getBoolean("key_notice_me_advise", true));
        noticeChatEventCheckBox.setChecked(UserPrefs.getInstance(getApplicationContext()).getBoolean("key_private_chat_me_advise", true));
        noticeAllCheckBox.setChecked(UserPrefs.getInstance(getApplicationContext()).getBoolean("key_not_notice", true));
        findViewById(R.id.manual_check_update_rl).setOnClickListener(this);

        // The manual update row is removed entirely when NetworkUtils2 says updates should be
        // hidden; its click listener was attached just before and is then unreachable.
        if (NetworkUtils2.shouldHideUpdate(this)) {
            findViewById(R.id.manual_check_update_rl).setVisibility(View.GONE);
        }

        // The cache size label is bound before loadCacheSize, whose main-thread callback writes
        // into it.
        cachedSizeText = this.findViewById(R.id.cached_size_tv);
        loadCacheSize();
        // Fetches the server-side settings; the do-not-disturb and stealth switches only reflect
        // server state after this call answers.
        loadUserSettings();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Run in onStart rather than initView so that returning from BindAccountActivity shows the
        // updated bindings.
        refreshBindState();

        // The update reminder follows FileUtils' new-version flag each time the screen is shown,
        // so it can appear or vanish without recreating the activity.
        if (FileUtils.getInstance().hasNewVersion()) {
            findViewById(R.id.manual_check_update_remind_tv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.manual_check_update_remind_tv).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result is ignored before the request code is checked, so the live switch
        // only changes on a non-cancelled return from the push message list.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == REQUEST_NOTIFY_SETTING_REFRESH_CODE) {
            // If the extra is absent the switch becomes true, not the value that was sent.
            liveSwitchOn = data.getBooleanExtra("extra_key_is_live_push", true);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before the base class's onDestroy runs, so the base sees this value during its
        // own teardown; the settings upload below is started after it.
        mIsCancelRequestAfterDestroy = false;
        super.onDestroy();
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        // Settings are uploaded on every destroy while the user is logged in, so changes made on
        // this screen reach the server without an explicit save.
        if (UserPrefs.getInstance(this).isLogin()) {
            updateNotifySettings();
        }
    }

    private void updateNotifySettings() {
        // Arguments go in this order: live push flag, follow notices, all notices, list stealth,
        // live stealth, do-not-disturb. All values are read from the checkboxes at call time, plus
        // liveSwitchOn.
        ApiClient.getInstance(this).updateUserSetting(liveSwitchOn, noticeFollowEventCheckBox.isChecked(),
                noticeAllCheckBox.isChecked(), listStealthCheckBox.isChecked(), liveStealthCheckBox.isChecked(),
                doNotDisturbCheckBox.isChecked(), new ApiCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        onSuccess((String) data);
                    }

                    public void onSuccess(String unused) {
                        // The local do-not-disturb value is stored as 1 or 0 on success, error and
                        // failure alike, so the preference always mirrors the checkbox after an
                        // upload attempt whatever the server answered.
                        preferences.putInt("do_not_disturb_mode_switch", doNotDisturbCheckBox.isChecked() ? 1 : 0);
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        preferences.putInt("do_not_disturb_mode_switch", doNotDisturbCheckBox.isChecked() ? 1 : 0);
                    }

                    @Override
                    public void onFailure(String message) {
                        // Network failures go to the shared NetErrorHandler before the preference
                        // is written, matching what the success and error paths store.
                        NetErrorHandler.handle(message);
                        preferences.putInt("do_not_disturb_mode_switch", doNotDisturbCheckBox.isChecked() ? 1 : 0);
                    }
                });
    }

    private void loadUserSettings() {
        ApiClient.getInstance(this).getUserSetting(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null entity leaves every switch as restored from preferences or the layout.
                UserSettingEntity entity = (UserSettingEntity) data;
                if (entity != null) {
                    preferences.putInt("do_not_disturb_mode_switch", entity.no_disturb_mode);
                    // Only the value 1 checks the do-not-disturb box; the raw number is stored in
                    // preferences as received, for example 2 is stored as 2 but shows unchecked.
                    doNotDisturbCheckBox.setChecked(entity.no_disturb_mode == 1);
                    // The live push flag is true only for 1; any other value, including 0 or -1,
                    // turns it off.
                    liveSwitchOn = entity.getLive() == 1;
                    // Stealth values use -1 to hide the row, 0 for off, and anything else for on;
                    // for example live_stealth 2 shows the row with the box checked.
                    if (entity.getLive_stealth() == -1) {
                        liveStealthLayout.setVisibility(View.GONE);
                    } else {
                        liveStealthLayout.setVisibility(View.VISIBLE);
                        if (entity.getLive_stealth() == 0) {
                            liveStealthCheckBox.setChecked(false);
                        } else {
                            liveStealthCheckBox.setChecked(true);
                        }
                    }
                    // Same three-way rule for the list stealth row: -1 hides it, 0 unchecks, any
                    // other value checks.
                    if (entity.getList_stealth() == -1) {
                        listStealthLayout.setVisibility(View.GONE);
                    } else {
                        listStealthLayout.setVisibility(View.VISIBLE);
                        if (entity.getList_stealth() == 0) {
                            listStealthCheckBox.setChecked(false);
                        } else {
                            listStealthCheckBox.setChecked(true);
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                // Errors and failures only report the message; the switches keep their current
                // state.
                super.onError(message);
            }

            @Override
            public void onFailure(String message) {
                NetErrorHandler.handle(message);
            }
        });
    }

    private void checkPasswordAndNavigate() {
        // Asks the server whether a password has been set and opens the matching screen; the
        // request is tagged with this activity.
        OkGo.<CheckPsdEntity>a(ApiUrls.CHECK_PASSWORD_URL).tag(this).execute(new g<CheckPsdEntity>() {
            @Override
            public void onSuccess(Response<CheckPsdEntity> response) {
                final CheckPsdEntity entity = response.c();
                // Navigation is skipped when there is no entity or the activity is already
                // finishing, so a late reply after leaving does not start a screen.
                if (entity != null && !isFinishing()) {
                    // When getInit is true the user goes to ManagePasswordActivity; otherwise
                    // SetPasswordActivity opens with IS_FROM_SETTING set to true.
                    if (entity.getInit()) {
                        startActivity(new Intent(SettingActivity.this, ManagePasswordActivity.class));
                    } else {
                        startActivity(new Intent(SettingActivity.this, SetPasswordActivity.class).putExtra("IS_FROM_SETTING", true));
                    }
                }
            }

            @Override
            public void onErrorInfo(String message, String result) {
                super.onErrorInfo(message, result);
                if (!isFinishing()) {
                    try {
                        // The error text arrives URL-encoded and is decoded as UTF-8 before
                        // display; for example "a%20b" shows as "a b". A decoding exception is
                        // only printed and no toast is shown.
                        ToastUtils.show(getApplicationContext(), URLDecoder.decode(result, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Response<CheckPsdEntity> response) {
                super.onError(response);
                if (!isFinishing()) {
                    // Transport errors show a generic retry message instead of server text, again
                    // only while the activity is not finishing.
                    ToastUtils.show(SettingActivity.this, R.string.msg_network_bad_check_retry);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.contact_us_rl:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("extra_title", getString(R.string.contact_us));
                // The contact page URL comes from the stored key_param_contact_info_url value, and
                // WebViewActivity receives it with the contact title.
                intent.putExtra("extra_key_url", UserPrefs.getInstance(this).getString("key_param_contact_info_url"));
                startActivity(intent);
                break;
            case R.id.item_clean_cached:
                // cleanCache deletes the video and cache folders on an IO thread; the Glide clears
                // below run in parallel with it, not after it.
                cleanCache();
                try {
                    // Glide's memory cache may only be cleared on the main thread, so the call is
                    // skipped on any other thread.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        Glide.get(getApplicationContext()).clearMemory();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        // Glide's disk cache must be cleared off the main thread, so from the main
                        // thread the clear runs on a new plain thread, and from any other thread
                        // it runs in place. Exceptions in either clear are printed and do not stop
                        // the handler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.get(getApplicationContext()).clearDiskCache();
                            }
                        }).start();
                    } else {
                        Glide.get(getApplicationContext()).clearDiskCache();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.item_about_us_rl:
                LogUtils2.onEvent("mine_about_yzb");
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.logout_btn:
                LogUtils2.onEvent("mine_logout");
                // The logout dialog confirms first; actual logout happens only in its positive
                // button handler.
                showLogoutDialog();
                break;
            case R.id.item_account_bind_rl:
                LogUtils2.onEvent("mine_bind_account");
                startActivity(new Intent(this, BindAccountActivity.class));
                break;
            case R.id.item_blacklist_rl:
                startActivity(new Intent(this, BlackListActivity.class));
                break;
            case R.id.invite_friend:
                LogUtils2.onEvent("mine_search_friend");
                startActivity(new Intent(this, InviteFriendsActivity.class));
                break;
            case R.id.my_grade:
                // The level page opens only when key_param_user_level_info_url is non-empty; an
                // empty or missing value makes the tap do nothing.
                String gradeUrl = UserPrefs.getInstance(this).getString("key_param_user_level_info_url");
                if (!TextUtils.isEmpty(gradeUrl)) {
                    intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("extra_title", getString(R.string.my_level));
                    intent.putExtra("extra_key_url", gradeUrl);
                    // WebViewActivity receives fixed type extras alongside the URL and title,
                    // together selecting how it shows this page.
                    intent.putExtra("extra_key_type", 17);
                    intent.putExtra("extra_special_type", 5);
                    startActivity(intent);
                }
                break;
            case R.id.manual_check_update_rl:
                LogUtils2.onEvent("about_check_update");
                // The loading dialog stays up until the update callback runs; it is not cancelable
                // by touch in this call.
                showLoadingDialog(R.string.loading_data, false, true);
                FileUtils.getInstance().checkUpdate(new FileUtils.UpdateCallback() {
                    @Override
                    public void onResult(UpdateInfoEntity updateInfo) {
                        dismissLoadingDialog();
                        // A null result only closes the loading dialog with no message.
                        if (updateInfo == null) {
                            return;
                        }
                        // When an update exists only an analytics event is logged here; when none
                        // exists the user gets a latest-version toast.
                        if (updateInfo.getUpdate()) {
                            LogUtils2.onEvent("update_show");
                        } else {
                            ToastUtils.show(getApplicationContext(), R.string.msg_version_is_the_latest);
                        }
                    }
                }, null);
                break;
            case R.id.item_cash_agreement_lr:
                // The cash agreement row does nothing when tapped.
                break;
            case R.id.item_private_notice_rl:
                // Shows the privacy dialog with a false flag, using the base activity reference
                // rather than the application context.
                PrivacyDialog.show(mActivity, false);
                break;
            case R.id.item_user_agreement_lr:
                intent = new Intent(getApplicationContext(), TextActivity.class);
                // TextActivity gets extra_type 0 with the user agreement title.
                intent.putExtra("extra_type", 0);
                intent.putExtra("extra_title", getString(R.string.msg_login_user_agreement));
                startActivity(intent);
                break;
            case R.id.language_setting:
                navigateTo(LanguageActivity.class);
                break;
            case R.id.notice_push_message_setting_rl:
                LogUtils2.onEvent("mine_setting_notification_live");
                intent = new Intent(getApplicationContext(), LiveMessageSetListActivity.class);
                // The current live push flag is sent to the list screen, and its result returns
                // through onActivityResult under REQUEST_NOTIFY_SETTING_REFRESH_CODE.
                intent.putExtra("extra_key_is_live_push", liveSwitchOn);
                startActivityForResult(intent, REQUEST_NOTIFY_SETTING_REFRESH_CODE);
                break;
            case R.id.password_manager_setting_rl:
                // The password row depends on a server check, so the target screen is picked
                // asynchronously in checkPasswordAndNavigate.
                checkPasswordAndNavigate();
                break;
            case R.id.pariseLayout:
                // Praise has no break, so it falls into default, which only breaks.
                ShareUtils.praiseApp(mActivity);
            default:
                break;
        }
    }

    /**
     * Starts the given activity from the application context with a plain intent and no extras.
     */
    private void navigateTo(Class<?> cls) {
        startActivity(new Intent(getApplicationContext(), cls));
    }

    private void showLogoutDialog() {
        // The confirm dialog and its listener are built once; later taps only show the stored
        // instance.
        if (exitDialog == null) {
            exitDialog = DialogUtils2.createMessageConfirmDialog(this, getString(R.string.content_confirm_exit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Before logging out, the last playback position is removed, the set-password
                    // prompt flag is raised and the NetworkManager state is cleared, so the next
                    // user starts from a clean slate.
                    UserPrefs.getInstance(getApplicationContext()).remove("last_watch_playback_vid");
                    UserPrefs.getInstance(getApplicationContext()).remove("last_watch_playback_position");
                    UserPrefs.getInstance(getApplicationContext()).putBoolean("user_show_set_password", true);
                    NetworkManager.get(getApplicationContext()).clear();
                    logout();
                }
            });
        }
        exitDialog.show();
    }

    public void logout() {
        // Settings are uploaded before the logout request so they are sent with the current
        // session; both requests are asynchronous and neither is awaited.
        updateNotifySettings();
        // The logout call's result does not gate anything: on error the body goes to
        // NetErrorHandler, and local logout below proceeds either way.
        ApiClient.logout(this, new f<String>() {

            @Override
            public void onSuccess(Response<String> response) {
            }

            @Override
            public void onLotusError(int id, String body) {
                super.onLotusError(id, body);
                NetErrorHandler.handle(body);
            }
        });
        // The local logged-out flag is set right after the request is issued, without waiting for
        // the server answer.
        UserPrefs.getInstance(YZBApplication.getInstance()).setLogout(true);
        // The login screen is opened, then two broadcasts and an EventBus message with code 21
        // tell other components about the logout, and finally EventBusHelper is cleared; this
        // activity itself is not finished here.
        startActivity(new Intent(this, LoginActivity.class));
        sendBroadcast(new Intent("action_go_login_home"));
        sendBroadcast(new Intent("action_go_login_out"));
        EventBus.getDefault().post(new EventBusMessage(21));
        EventBusHelper.getInstance().clear();
    }

    private void refreshBindState() {
        // QQ, WeChat and Weibo icons start disabled and are enabled only for matching auth types;
        // the phone icon is only ever enabled here, never reset.
        qqBindIcon.setEnabled(false);
        weixinBindIcon.setEnabled(false);
        sinaBindIcon.setEnabled(false);
        User user = YZBApplication.getCurrentUser();
        // Without a current user or auth list the icons stay disabled.
        if (user == null || user.getAuth() == null) {
            return;
        }
        // Each auth entry enables at most one icon by its type string ("phone", "qq", "weixin" or
        // "sina"); other types are ignored, and duplicates simply enable the same icon again.
        for (User.AuthEntity authChannel : user.getAuth()) {
            if ("phone".equals(authChannel.getType())) {
                phoneBindIcon.setEnabled(true);
                continue;
            }
            if ("qq".equals(authChannel.getType())) {
                qqBindIcon.setEnabled(true);
                continue;
            }
            if ("weixin".equals(authChannel.getType())) {
                weixinBindIcon.setEnabled(true);
                continue;
            }
            if ("sina".equals(authChannel.getType())) {
                sinaBindIcon.setEnabled(true);
                continue;
            }
        }
    }

    private void cleanCache() {

        // Runs on an IO thread and delivers to the main thread; no value is emitted, only
        // completion.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> eSubscriber) {
                File videoDir = new File(FileConstants.VIDEO_DIR);
                File caseDir = new File(FileConstants.CACHE_DIR);
                // Each folder is deleted and then recreated empty, so code writing to these paths
                // later still finds the directories.
                FileConstants.deleteDir(videoDir);
                FileConstants.deleteDir(caseDir);
                videoDir.mkdirs();
                caseDir.mkdirs();
                eSubscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onNext(Boolean aVoid) {

            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onCompleted() {
                LogUtils.debug(TAG, "cleanCache  onCompleted");
                ToastUtils.show(getApplicationContext(), R.string.clean_success);
                // The label is set to a fixed zero size instead of being recomputed from disk.
                cachedSizeText.setText("0 KB");
            }
        });
    }

    private void loadCacheSize() {
        // Computes the combined size string of the video and cache folders on an IO thread and
        // writes it to the label on the main thread; an error leaves the label unchanged.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> eSubscriber) {
                String totalCacheSize = FileConstants.getCacheSize(FileConstants.VIDEO_DIR, FileConstants.CACHE_DIR);
                eSubscriber.onNext(totalCacheSize);
                eSubscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onNext(String s) {
                cachedSizeText.setText(s);
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
