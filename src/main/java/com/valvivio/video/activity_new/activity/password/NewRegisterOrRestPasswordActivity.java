/*
 * Runs one phone-number screen that either registers a new account or resets a forgotten password,
 * with the mode chosen by the launching intent's action. Tapping send-code checks the phone and
 * requests an SMS code; only when the server's registered flag fits the mode does it start the
 * countdown and attach a watcher to the code field. Typing four characters there sends them for
 * verification together with the sms id returned by the send step. submit() then refuses to act
 * until both codeSent and codeVerified are true, and either hands a bundle to the user-info screen
 * or posts the new password. Phone, sms id and these flags are instance fields shared across the
 * steps, so sending must come before verifying and submitting.
 */
package com.valvivio.video.activity_new.activity.password;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.activity.TextActivity;
import com.valvivio.video.activity.list.CountryCodeListActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.phone.SendCodeEntity;
import com.valvivio.video.bean.phone.VerifyCodeEntity;
import com.valvivio.video.bean.user.InviteCodeEntity;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.dialog.PrivacyDialog;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.HashUtils;
import com.valvivio.video.utils.NetworkUtils;
import com.valvivio.video.utils.PasswordUtils;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.StatusBarUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.TimeButton;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides the bound views, all state lives in the private fields below and is filled in by network
 * callbacks, so the order of user actions decides what each later step sees.
 */
public class NewRegisterOrRestPasswordActivity extends BaseInjectActivity {
    @BindView(R.id.v_status_space)
    View vStatusSpace;
    @BindView(R.id.common_title_layout)
    View commonLayout;
    @BindView(R.id.iv_common_back)
    AppCompatImageView commonBackBtn;
    @BindView(R.id.leftTitle)
    AppCompatTextView tv_title;
    @BindView(R.id.country_code_rl)
    RelativeLayout countryLayout;
    @BindView(R.id.tv_country)
    AppCompatTextView tv_country;
    @BindView(R.id.tv_countryCode)
    AppCompatTextView tv_countryCode;
    @BindView(R.id.tv_country_name)
    AppCompatTextView tv_country_name;
    @BindView(R.id.et_registerPhone)
    AppCompatEditText et_registerPhone;
    @BindView(R.id.iv_clearNumber)
    AppCompatImageView iv_clearNumber;
    @BindView(R.id.layout_phone)
    View layoutPhone;
    @BindView(R.id.register_rest_psd_new_line)
    View line;
    @BindView(R.id.register_rest_psd_new_line1)
    View line1;
    @BindView(R.id.register_rest_psd_new_line2)
    View line2;
    @BindView(R.id.register_rest_psd_new_line3)
    View line3;
    @BindView(R.id.code)
    AppCompatTextView verifyCode;
    @BindView(R.id.et_verify_code)
    AppCompatEditText et_verify_code;
    /**
     * Its countdown starts only from the send-code response, and only when the registered flag
     * matches the mode.
     */
    @BindView(R.id.sendCode)
    TimeButton sendSms;
    @BindView(R.id.layout_verify_code)
    View layoutVerifyCode;
    @BindView(R.id.password)
    AppCompatTextView passwordLabel;
    @BindView(R.id.et_password)
    AppCompatEditText et_password;
    @BindView(R.id.iv_seePassword)
    AppCompatImageView ic_show_psd;
    @BindView(R.id.btn_next)
    AppCompatButton btn_next;
    @BindView(R.id.layout_psd)
    View layoutPsd;
    @BindView(R.id.register_rest_psd_new_footheels)
    View parentLayout;
    @BindView(R.id.inviteCode)
    AppCompatTextView inviteCodeLabel;
    @BindView(R.id.et_invite_code)
    AppCompatEditText et_invite_code;
    /**
     * Made visible by each invite-code check that returns a body, showing either the pass or the
     * fail icon.
     */
    @BindView(com.scmagic.footish.R.id.iv_inviteTag)
    AppCompatImageView iv_inviteTag;
    @BindView(R.id.invite_layout)
    RelativeLayout inviteLayout;
    /**
     * Must be checked, or submit() stops with a toast before registering or resetting.
     */
    @BindView(R.id.check)
    AppCompatCheckBox mIsAgree;
    @BindView(R.id.tv_bottomTip)
    AppCompatTextView mTvbottomTip;


    /**
     * True only when the intent action equals "action_go_register"; any other action, or none,
     * gives reset-password mode.
     */
    private boolean isRegister;
    /**
     * Holds the result of the latest invite-code response, not of the text now in the field, so
     * submit() also checks the length again.
     */
    private boolean inviteCodeValid;
    private boolean passwordVisible;
    /**
     * codeSent also marks that the code-field watcher is attached. codeVerified is set only by a
     * successful verify response and is read by submit().
     */
    private boolean codeSent, codeVerified;
    /**
     * Stays 0 until a send-code response arrives; verifySmsCode() treats 0 as "nothing sent yet"
     * and refuses.
     */
    private int smsId;
    /**
     * Country code without its first character, then "_" and the phone. Used only for the
     * send-code request and its signature.
     */
    private String fullPhone;
    private String password;
    /**
     * Static, so the one-second tap throttle is shared by every instance of this screen in the
     * process.
     */
    private static long lastSendCodeTime;
    /**
     * Captured when send-code is tapped, and used later for the register token and the reset
     * request; edits made after that tap are not picked up.
     */
    private String phone;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage message) {
        if (isFinishing() || message == null) {
            return;
        }
        switch (message.getWhat()) {
            default:
                break;
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // The status-bar spacer gets its height set and is then hidden at once; the screen is
        // themed dark by the calls that follow.
        setStatusHeight(vStatusSpace);
        isRegister = "action_go_register".equals(getIntent().getAction());
        vStatusSpace.setVisibility(View.GONE);
        StatusBarUtils.setStatusBarColor(this, Color.BLACK);
        mIsAgree.setButtonDrawable(R.drawable.checkbox_agree_selector_footheels);
        parentLayout.setBackgroundColor(Color.BLACK);
        commonLayout.setBackgroundColor(Color.BLACK);
        Drawable drawable = commonBackBtn.getDrawable();
        commonBackBtn.setImageDrawable(ShareUtils.tintDrawable(drawable, ColorStateList.valueOf(Color.WHITE)));
        tv_title.setTextColor(Color.WHITE);
        tv_country.setTextColor(Color.WHITE);
        tv_country_name.setTextColor(Color.WHITE);
        tv_countryCode.setTextColor(Color.WHITE);
        et_registerPhone.setTextColor(Color.WHITE);
        et_registerPhone.setHintTextColor(Color.WHITE);
        Drawable clear_drawable = iv_clearNumber.getDrawable();
        iv_clearNumber.setImageDrawable(ShareUtils.tintDrawable(clear_drawable, ColorStateList.valueOf(Color.WHITE)));
        line.setBackgroundColor(Color.parseColor("#606067"));
        line1.setBackgroundColor(Color.parseColor("#606067"));
        line2.setBackgroundColor(Color.parseColor("#606067"));
        line3.setBackgroundColor(Color.parseColor("#606067"));

        verifyCode.setTextColor(Color.WHITE);
        et_verify_code.setHintTextColor(Color.WHITE);
        et_verify_code.setTextColor(Color.WHITE);
        passwordLabel.setTextColor(Color.WHITE);
        et_password.setTextColor(Color.WHITE);
        et_password.setHintTextColor(Color.WHITE);
        Drawable pd_drawable = ic_show_psd.getDrawable();
        ic_show_psd.setImageDrawable(ShareUtils.tintDrawable(pd_drawable, ColorStateList.valueOf(Color.WHITE)));
        inviteCodeLabel.setTextColor(Color.WHITE);
        et_invite_code.setHintTextColor(Color.WHITE);
        et_invite_code.setTextColor(Color.WHITE);
        btn_next.setBackgroundResource(R.drawable.rectangle_solid_665fff_5_5_5_5);
        mTvbottomTip.setTextColor(Color.parseColor("#999999"));
        countryLayout.setBackgroundResource(0);
        layoutPhone.setBackgroundResource(0);
        layoutVerifyCode.setBackgroundResource(0);
        layoutPsd.setBackgroundResource(0);
        inviteLayout.setBackgroundResource(0);

        // Reset mode uses INVISIBLE, not GONE, so the invite row keeps its space and the layout
        // below it does not shift.
        if (isRegister) {
            tv_title.setText(R.string.register);
            inviteLayout.setVisibility(View.VISIBLE);
            btn_next.setText(R.string.next_step);
        } else {
            tv_title.setText(R.string.forget_password);
            inviteLayout.setVisibility(View.INVISIBLE);
            btn_next.setText(R.string.confirm);
        }
        et_registerPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the phone field has text; the button state is
                // recomputed after every edit.
                if (s.length() > 0) {
                    iv_clearNumber.setVisibility(View.VISIBLE);
                } else {
                    iv_clearNumber.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
            }
        });
        et_invite_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = s.toString();
                // Fires a server check each time the text reaches exactly 8 characters; shorter or
                // longer input sends nothing and leaves inviteCodeValid unchanged.
                if (code.length() == 8) {
                    checkInviteCode(code);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final String agreementName = getString(R.string.msg_login_user_agreement);
        String privateNotice = getString(R.string.private_notice);
        String and = getString(R.string.and);
        String pressText = getString(R.string.msg_login_agreement);
        // The text is the lead-in, the agreement name, the joining word and the privacy notice, in
        // that order. Both span ranges are counted back from the end, so any change to this order
        // breaks them.
        String builder = pressText + agreementName +
                and +
                getString(R.string.private_notice);
        SpannableString spannableString = new SpannableString(builder);
        try {
            //给标题1加点击事件
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    PrivacyDialog.show(mActivity, false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mActivity.getResources().getColor(R.color.white));//设置颜色
                    ds.setUnderlineText(true);
                }
            }, builder.length() - privateNotice.length(), builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(mActivity, TextActivity.class);
                    intent.putExtra("extra_type", 0);
                    intent.putExtra("extra_title", getString(R.string.msg_login_user_agreement));
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mActivity.getResources().getColor(R.color.white));//设置颜色
                    ds.setUnderlineText(true);
                }
            }, builder.length() - privateNotice.length() - and.length() - agreementName.length(), builder.length() - privateNotice.length() - and.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The transparent highlight stops the tapped span from flashing a background colour.
            // LinkMovementMethod is what makes the ClickableSpans respond to taps.
            mTvbottomTip.setHighlightColor(Color.TRANSPARENT);
            mTvbottomTip.setText(spannableString);
            mTvbottomTip.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables the button only when the code field holds at least 4 characters, the trimmed phone
     * passes PasswordUtils.isPhoneNumber, and the password has at least 6 characters. For example,
     * code "123", a valid phone and "abcdef" leaves it disabled. It is run from the phone,
     * password and code watchers.
     */
    private void updateNextButtonState() {
        if (et_verify_code.getText().toString().length() >= 4
                && PasswordUtils.isPhoneNumber(et_registerPhone.getText().toString().trim())
                && et_password.getText().toString().length() >= 6
        ) {
            btn_next.setEnabled(true);
        } else {
            btn_next.setEnabled(false);
        }
    }


    /**
     * Adds the code-field watcher at most once. Without the codeSent guard, each successful resend
     * would add another watcher, and every edit would then send duplicate verify requests.
     */
    private void enableVerifyCodeWatcher() {
        if (codeSent) {
            return;
        }
        codeSent = true;
        et_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Verification runs only when the length becomes exactly 4. Typing a fifth
                // character does not trigger it again, but the button state is still recomputed.
                if (s.length() == 4) {
                    hideKeyboard(et_verify_code, NewRegisterOrRestPasswordActivity.this);
                    verifySmsCode();
                }
                updateNextButtonState();
            }
        });
    }

    /**
     * Sends the code as a query parameter. A null body, or a screen that is finishing, leaves both
     * the icon and inviteCodeValid untouched.
     */
    private void checkInviteCode(String code) {
        GetRequest<InviteCodeEntity> request = OkGo.<InviteCodeEntity>get(ApiUrls.CHECK_INVITE_CODE)
                .params("code", code, new boolean[0]);
        request.execute(new g<InviteCodeEntity>() {
            @Override
            public void onSuccess(Response<InviteCodeEntity> response) {
                InviteCodeEntity entity = response.body();
                if (entity == null || isFinishing()) {
                    return;
                }
                iv_inviteTag.setVisibility(View.VISIBLE);
                inviteCodeValid = entity.isCheck();
                if (entity.isCheck()) {
                    iv_inviteTag.setImageResource(R.drawable.login_icon_test_pass);
                } else {
                    iv_inviteTag.setImageResource(R.drawable.ic_register_code_fail);
                }
            }
        });
    }

    private void sendSmsCode() {
        Log.e("app-log", "==2=");
        HttpParams params = new HttpParams();
        // The same random value goes into the hash and the random parameter, so the request
        // carries every varying input of the signature except the secret.
        String sign = null;
        double random = Math.random();
        try {
            sign = HashUtils.hash("YOUR_APP_KEY" + "YOUR_APP_SECRET" + random + fullPhone);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        params.put("phone", fullPhone, new boolean[0]);
        params.put("appkey", "YOUR_APP_KEY", new boolean[0]);
        params.put("random", random + "", new boolean[0]);
        params.put("sign", sign, new boolean[0]);
        // The type parameter is "0" for registration and "1" for reset.
        if (isRegister) {
            params.put("type", "0", new boolean[0]);
        } else {
            params.put("type", "1", new boolean[0]);
        }
        GetRequest<SendCodeEntity> guestRequest = OkGo.<SendCodeEntity>get(ApiUrls.SEND_SMS_CODE).tag(this).params(params);
        guestRequest.execute(false, new g<SendCodeEntity>() {
            @Override
            public void onSuccess(Response<SendCodeEntity> response) {
                SendCodeEntity entity = response.body();
                if (entity == null || isFinishing()) {
                    return;
                }
                // smsId is stored before the registered check, so a later verify can proceed even
                // when this branch only shows a toast.
                smsId = entity.getSms_id();
                // Registered 1 with register mode, or 0 with reset mode, means the phone does not
                // fit this flow. Only a toast is shown, with no countdown and no watcher. Any
                // other value does nothing at all.
                if (1 == entity.getRegistered()) {
                    if (isRegister) {
                        ToastUtils.show(NewRegisterOrRestPasswordActivity.this, R.string.msg_phone_registered);
                    } else {
                        sendSms.startCountdown();
                        enableVerifyCodeWatcher();
                    }
                } else if (entity.getRegistered() == 0) {
                    if (isRegister) {
                        sendSms.startCountdown();
                        enableVerifyCodeWatcher();
                    } else {
                        ToastUtils.show(NewRegisterOrRestPasswordActivity.this, R.string.msg_phone_not_registered);
                    }
                }
            }

            @Override
            public void onError(Response<SendCodeEntity> response) {
                super.onError(response);
                if (!isFinishing()) {
                    ToastUtils.show(getApplicationContext(), R.string.msg_network_bad_check_retry);
                }
            }

            @Override
            public void onErrorInfo(String code, String message) {
                super.onErrorInfo(code, message);
                if (isFinishing()) {
                    return;
                }
                // A server message takes precedence and is shown URL-decoded. The error codes
                // below are consulted only when the message is empty.
                if (!TextUtils.isEmpty(message)) {
                    try {
                        ToastUtils.show(NewRegisterOrRestPasswordActivity.this.getApplicationContext(),
                                URLDecoder.decode(message, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if ("E_USER_EXISTS".equals(code)) {
                    // E_USER_EXISTS is reported only in register mode and E_USER_NOT_EXISTS only
                    // in reset mode; in the other mode each of them is silent.
                    if (isRegister) {
                        ToastUtils.show(getApplicationContext(), R.string.msg_phone_registered);
                    }
                } else if ("E_USER_NOT_EXISTS".equals(code)) {
                    if (!isRegister) {
                        ToastUtils.show(getApplicationContext(), R.string.msg_phone_not_registered);
                    }
                } else if (code.equals("E_SMS_INTERVAL")) {
                    ToastUtils.show(getApplicationContext(), R.string.msg_get_sms_duration_too_short);
                } else if (code.equals("E_SMS_SERVICE")) {
                    ToastUtils.show(getApplicationContext(), R.string.msg_server_exception_retry);
                }
            }
        });

    }

    private void hideKeyboard(AppCompatEditText editText, Context context) {
        // Hides the soft keyboard using the window token of the given field, so the code field
        // must be attached to a window.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void verifySmsCode() {
        // NetworkUtils is passed true here; when it reports no network the method returns without
        // any request.
        if (!NetworkUtils.isNetworkAvailable(this, true)) {
            return;
        }
        String code = et_verify_code.getText().toString();//这里是获取文本框里面输入的验证码
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, R.string.msg_verify_code_empty);
            return;
        }
        // These checks repeat what the watcher already guarantees, because verifySmsCode() is only
        // called at length 4, but they still guard any other caller.
        if (code.length() < 4) {
            ToastUtils.show(this, R.string.msg_verify_code_invalid);
            return;
        }
        //验证码校验时需要使用之前发送时返回的smsId
        if (smsId == 0) {
            ToastUtils.show(this, R.string.msg_verify_failed);
            return;
        }
        HttpParams params = new HttpParams();
        params.put("sms_id", smsId, new boolean[0]);
        params.put("sms_code", et_verify_code.getText().toString().trim(), new boolean[0]);
        params.put("authtype", "phone", new boolean[0]);
        GetRequest<VerifyCodeEntity> guestRequest = OkGo.<VerifyCodeEntity>get(ApiUrls.VERIFY_SMS_CODE).tag(this).params(params);
        guestRequest.execute(new g<VerifyCodeEntity>() {
            @Override
            public void onSuccess(Response<VerifyCodeEntity> response) {
                VerifyCodeEntity entity = response.body();
                if (entity == null || isFinishing()) {
                    return;
                }
                // Verification counts only when the registered flag fits the mode: 0 always
                // counts, and 1 counts only in reset mode. Registering an existing number gets a
                // toast and codeVerified is left as it was.
                int registered = entity.getRegistered();
                if (1 == registered) {
                    if (isRegister) {
                        ToastUtils.show(getApplicationContext(), R.string.msg_phone_registered);
                    } else {
                        codeVerified = true;
                    }

                } else if (registered == 0) {
                    codeVerified = true;
                }
            }

            @Override
            public void onError(Response<VerifyCodeEntity> response) {
                super.onError(response);
                if (!isFinishing()) {
                    ToastUtils.show(getApplicationContext(), R.string.msg_verify_failed);
                }
            }

            @Override
            public void onErrorInfo(String code, String message) {
                super.onErrorInfo(code, message);
                if (isFinishing()) {
                    return;
                }
                // Clearing the field fires the code watcher at length 0, which does not verify but
                // does disable the next button. The focus request puts the cursor back for a new
                // try.
                et_verify_code.setText("");
                et_verify_code.requestFocus();
                try {
                    ToastUtils.show(getApplicationContext(), URLDecoder.decode(message, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void submit() {
        // The trimmed password is read before the gate, and the method returns silently unless a
        // code was both sent and verified.
        password = et_password.getText().toString().trim();
        if (!codeSent || !codeVerified) {
            return;
        }
        // PasswordUtils.checkPassword maps results 1, 2 and 3 to their own messages, and any other
        // value passes. It is evaluated before the empty check, but an empty password is still
        // reported first.
        int validation = PasswordUtils.checkPassword(password);
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, R.string.msg_password_empty);
            return;
        } else if (1 == validation) {
            ToastUtils.show(this, R.string.msg_password_space);
            return;
        } else if (2 == validation) {
            ToastUtils.show(this, R.string.msg_password_chinese);
            return;
        } else if (3 == validation) {
            ToastUtils.show(this, R.string.msg_password_asterisk);
            return;
        }
        // The minimum of 6 matches the length updateNextButtonState() requires.
        if (password.length() < 6) {
            ToastUtils.show(this, R.string.msg_password_length);
            return;
        }
        if (!mIsAgree.isChecked()) {
            ToastUtils.show(this, R.string.please_agree);
            return;
        }
        if (isRegister) {
            Bundle bundle = new Bundle();
            bundle.putString("authtype", "PHONE");
            // The invite code is optional. When one is entered, it must be exactly 8 characters
            // and the latest server check must have marked it valid, or registration stops. For
            // example, a 7-character code is rejected even if an earlier 8-character code had
            // passed.
            if (!TextUtils.isEmpty(et_invite_code.getText().toString())) {
                if (!inviteCodeValid || et_invite_code.getText().length() != 8) {
                    ToastUtils.show(this, R.string.enter_correct_invite_code);
                    return;
                } else {
                    bundle.putString("invite_code", et_invite_code.getText().toString());
                }
            }
            // The token is built from the phone captured at the send-code tap, not from the
            // current field text.
            bundle.putString("token", PhoneUtils.countryCodePrefix + phone);
            if (!TextUtils.isEmpty(password)) {
                try {
                    // If ShareUtils.hashPassword throws, the bundle simply has no password entry
                    // and the next screen still starts.
                    bundle.putString("password", ShareUtils.hashPassword(password));
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent(this, NewUserInfoFirstActivity.class);
            intent.putExtras(bundle);
            this.startActivity(intent);
            // Clearing the fields after starting the next screen fires the watchers, which
            // disables the next button. The invite-code watcher sends nothing at length 0.
            et_registerPhone.setText("");
            et_password.setText("");
            et_verify_code.setText("");
            et_invite_code.setText("");
        } else {
            resetPassword();
        }
    }

    /**
     * Reset hashes the trimmed field text with HashUtils.hash, while registration uses
     * ShareUtils.hashPassword; the two paths use different helpers.
     */
    private void resetPassword() {
        String pwdMd5 = "";
        try {
            pwdMd5 = HashUtils.hash(et_password.getText().toString().trim());
        } catch (NoSuchAlgorithmException ignored) {

        }
        PostRequest<BaseEntity> request = OkGo.<BaseEntity>post(ApiUrls.RESET_PASSWORD)
                .params("phone", PhoneUtils.countryCodePrefix + phone)
                .params("password", pwdMd5);
        request.execute(new g<BaseEntity>() {
            @Override
            public void onSuccess(Response<BaseEntity> response) {
                BaseEntity baseEntity = response.body();
                if (baseEntity == null || isFinishing()) {
                    return;
                }
                // Only a non-null body counts as success. The screen then clears its fields and
                // closes, and failures leave it open with a toast.
                ToastUtils.show(NewRegisterOrRestPasswordActivity.this, R.string.msg_reset_password_success);
                et_registerPhone.setText("");
                et_password.setText("");
                et_verify_code.setText("");
                et_invite_code.setText("");
                finish();
            }

            @Override
            public void onErrorInfo(String errorNo, String errorMsg) {
                super.onErrorInfo(errorNo, errorMsg);
                if (isFinishing()) {
                    return;
                }
                ToastUtils.show(getApplicationContext(), R.string.msg_reset_password_failed);
            }

            @Override
            public void onError(Response<BaseEntity> response) {
                super.onError(response);
                if (!isFinishing()) {
                    ToastUtils.show(getApplicationContext(), R.string.msg_network_bad_check_retry);
                }
            }
        });
    }

    @Override
    @OnClick({R.id.iv_common_back, R.id.country_code_rl, R.id.iv_seePassword, R.id.tv_countryCode, R.id.iv_clearNumber, R.id.sendCode, R.id.btn_next})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.country_code_rl:
            case R.id.tv_countryCode:
                Intent intent = new Intent(this, CountryCodeListActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_seePassword:
                // setImageResource replaces the tinted icon, so each branch tints the new drawable
                // white again. The selection call keeps the cursor at the end after the
                // transformation is swapped.
                if (!passwordVisible) {
                    ic_show_psd.setImageResource(R.drawable.icon_show_psd);
                    Drawable drawable = ic_show_psd.getDrawable();
                    ic_show_psd.setImageDrawable(ShareUtils.tintDrawable(drawable, ColorStateList.valueOf(Color.WHITE)));
                    passwordVisible = true;
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().toString().length());
                } else {
                    ic_show_psd.setImageResource(R.drawable.icon_close_psd);
                    Drawable drawable = ic_show_psd.getDrawable();
                    ic_show_psd.setImageDrawable(ShareUtils.tintDrawable(drawable, ColorStateList.valueOf(Color.WHITE)));
                    passwordVisible = false;
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().toString().length());
                }
                break;
            case R.id.iv_clearNumber:
                et_registerPhone.setText("");
                et_registerPhone.requestFocus();
                break;
            case R.id.sendCode:
                long nowTime = System.currentTimeMillis();
                // Taps within 1000 ms of the last accepted one are ignored. For example, with an
                // accepted tap at 5000, a tap at 5600 gives 600 and is dropped, and one at 6100
                // gives 1100 and is accepted. The timestamp is updated before validation, so a tap
                // with an invalid phone also starts the window.
                if (nowTime - lastSendCodeTime > 1000) {
                    lastSendCodeTime = nowTime;
                    phone = et_registerPhone.getText().toString().trim();
                    String countryCode = UserPrefs.getInstance(getApplicationContext()).getString("countryCode", getString(R.string.default_country_code_number));
                    // fullPhone drops the first character of the stored country code. For example,
                    // "+1" with phone "5551234567" gives "1_5551234567". It is built before the
                    // empty and format checks below.
                    fullPhone = new StringBuilder(countryCode.substring(1)).append("_").append(phone).toString();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.show(this, R.string.msg_phone_number_empty);
                        return;
                    }
                    if (!PasswordUtils.isPhoneNumber(phone)) {
                        ToastUtils.show(this, R.string.msg_phone_number_invalid);
                        return;
                    }
                    sendSmsCode();
                }
                break;
            case R.id.btn_next:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the country list opened by the country row,
        // so the shown name and code are refreshed each time.
        ShareUtils.showCountryInfo(this, tv_country_name, tv_countryCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registe_rest_psd_new;
    }
}
