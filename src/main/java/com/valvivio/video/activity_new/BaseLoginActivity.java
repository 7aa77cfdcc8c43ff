package com.valvivio.video.activity_new;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.list.CountryCodeListActivity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.mvp.activity.FootheelsMainActivity;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.HashUtils;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserViewUtils;

import java.security.NoSuchAlgorithmException;

/**
 * The phone login page: a country-code row, the phone number and password fields, the agreement
 * check box, and the register and forgot-password entries. The views are bound by
 * {@link BaseLoginActivity_ViewBinding}. The flavour's LoginActivity is the concrete page.
 */
public abstract class BaseLoginActivity extends AppCompatActivity {

    /** The page that registers a new phone account or resets the password of one. */
    private static final String REGISTER_OR_RESET_PAGE =
            "com.valvivio.video.activity_new.activity.password.NewRegisterOrRestPasswordActivity";
    /** The action that opens {@link #REGISTER_OR_RESET_PAGE} as the register page. */
    public static final String ACTION_GO_REGISTER = "action_go_register";
    /** The action that opens {@link #REGISTER_OR_RESET_PAGE} as the reset-password page. */
    public static final String ACTION_GO_RESET_PASSWORD = "action_go_reset_password";

    Button btn_login;
    TextView tv_countryCode;
    TextView et_registerPhone;
    ImageView iv_clearNumber;
    EditText et_password;
    TextView tv_register;
    TextView tv_forgetPassword;
    ImageView iv_seePassword;
    ImageView iv_loginWeixin;
    ImageView iv_loginQQ;
    ImageView iv_loginWeiBo;
    RelativeLayout rl_countryCode;
    RelativeLayout rl_phoneNumber;
    RelativeLayout rl_password;
    Spinner server_choice_sp;
    TextView tv_bottomTip;
    TextView select_country_tv;
    TextView select_code_msg_tv;
    AppCompatCheckBox checkAgree;
    TextView loginStyle;

    private Unbinder unbinder;
    private boolean passwordVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        loginStyle.setText(R.string.login_style_phone);
        // The server choice is a developer switch; the release page has one server only.
        server_choice_sp.setVisibility(View.GONE);

        String savedPhone = UserPrefs.getInstance(this).getString("login_phone_number");
        if (!TextUtils.isEmpty(savedPhone)) {
            et_registerPhone.setText(localNumber(savedPhone));
        }
        iv_clearNumber.setVisibility(et_registerPhone.length() > 0 ? View.VISIBLE : View.GONE);

        et_registerPhone.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                iv_clearNumber.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                updateLoginButton();
            }
        });
        et_password.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });
        checkAgree.setOnCheckedChangeListener((buttonView, isChecked) -> updateLoginButton());

        iv_clearNumber.setOnClickListener(v -> et_registerPhone.setText(""));
        iv_seePassword.setOnClickListener(v -> togglePasswordVisible());
        // The country row lists the countries by name, the code before the number lists their codes.
        rl_countryCode.setOnClickListener(v -> startActivity(new Intent(this, CountryCodeListActivity.class)
                .putExtra(CountryCodeListActivity.EXTRA_SHOW_CODE, false)));
        tv_countryCode.setOnClickListener(v -> startActivity(new Intent(this, CountryCodeListActivity.class)));
        btn_login.setOnClickListener(v -> login());
        tv_register.setOnClickListener(v -> openRegisterOrReset(ACTION_GO_REGISTER));
        tv_forgetPassword.setOnClickListener(v -> openRegisterOrReset(ACTION_GO_RESET_PASSWORD));

        tv_bottomTip.setText(getString(R.string.msg_login_agreement)
                + getString(R.string.msg_login_user_agreement)
                + getString(R.string.and)
                + getString(R.string.private_notice));
        updateLoginButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The country list page stores the chosen country; the row shows it on return.
        showCountry();
    }

    private void showCountry() {
        ShareUtils.showCountryInfo(this, select_country_tv, tv_countryCode);
        select_code_msg_tv.setText(R.string.login_select_country_code);
    }

    /** The number as typed, without spaces. */
    protected String getPhoneNumber() {
        return et_registerPhone.getText().toString().replace(" ", "").trim();
    }

    /** The account name that the server knows: the code digits, "_" and the number, e.g. 86_13800000000. */
    protected String getFullPhoneNumber() {
        return PhoneUtils.countryCodePrefix + getPhoneNumber();
    }

    protected String getPassword() {
        return et_password.getText().toString();
    }

    /** A stored account name such as 86_13800000000 is shown as its local number. */
    private static String localNumber(String phone) {
        int sep = phone.indexOf('_');
        return sep >= 0 ? phone.substring(sep + 1) : phone;
    }

    /** The login button is enabled once a number and a password are typed and the agreement is ticked. */
    private void updateLoginButton() {
        btn_login.setEnabled(!TextUtils.isEmpty(getPhoneNumber())
                && !TextUtils.isEmpty(getPassword())
                && checkAgree.isChecked());
    }

    /**
     * Logs in with the number and password as the register page sends them (the account name with
     * the country code prefix, the password's hash); on success keeps the user and opens the home
     * page. The server's refusal is shown and the page stays.
     */
    private void login() {
        if (TextUtils.isEmpty(getPhoneNumber())) {
            ToastUtils.show(this, R.string.msg_phone_number_empty);
            return;
        }
        String password = getPassword().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, R.string.msg_password_empty);
            return;
        }
        if (!checkAgree.isChecked()) {
            ToastUtils.show(this, R.string.please_agree);
            return;
        }
        String passwordMd5;
        try {
            passwordMd5 = HashUtils.hash(password);
        } catch (NoSuchAlgorithmException e) {
            return;
        }
        btn_login.setEnabled(false);
        ApiClient.login(this, getFullPhoneNumber(), passwordMd5, new f<User>() {
            @Override
            public void onSuccess(Response<User> response) {
                User user = response.body();
                if (user == null || isFinishing()) {
                    return;
                }
                UserViewUtils.onLoginSuccess(user, "Login");
                startActivity(new Intent(BaseLoginActivity.this, FootheelsMainActivity.class));
                finish();
            }

            @Override
            public void onErrorInfo(String code, String message) {
                super.onErrorInfo(code, message);
                if (!isFinishing()) {
                    ToastUtils.show(getApplicationContext(), TextUtils.isEmpty(message) ? code : message);
                }
            }

            @Override
            public void onError(Response<User> response) {
                super.onError(response);
                if (!isFinishing()) {
                    ToastUtils.show(getApplicationContext(), R.string.msg_network_bad_check_retry);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isFinishing()) {
                    updateLoginButton();
                }
            }
        });
    }

    private void togglePasswordVisible() {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        iv_seePassword.setSelected(passwordVisible);
        et_password.setSelection(et_password.length());
    }

    private void openRegisterOrReset(String action) {
        Intent intent = new Intent(action);
        intent.setClassName(this, REGISTER_OR_RESET_PAGE);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private abstract static class SimpleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
