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
import com.valvivio.video.activity.list.CountryCodeListActivity;
import com.valvivio.video.prefs.UserPrefs;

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
        View.OnClickListener countryClick = v ->
                startActivity(new Intent(this, CountryCodeListActivity.class));
        rl_countryCode.setOnClickListener(countryClick);
        tv_countryCode.setOnClickListener(countryClick);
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
        UserPrefs prefs = UserPrefs.getInstance(this);
        tv_countryCode.setText(getCountryCode());
        String country = prefs.getString(CountryCodeListActivity.KEY_COUNTRY_NAME);
        if (TextUtils.isEmpty(country)) {
            country = getString(R.string.default_country_name);
        }
        select_country_tv.setText(country);
        select_code_msg_tv.setText(R.string.login_select_country_code);
    }

    /**
     * The chosen country code with its "+", for example "+86"; the default is
     * {@code default_country_code_number}.
     */
    protected String getCountryCode() {
        String code = UserPrefs.getInstance(this).getString(CountryCodeListActivity.KEY_COUNTRY_CODE,
                "+" + getString(R.string.default_country_code_number));
        return code.startsWith("+") ? code : "+" + code;
    }

    /** The number as typed, without spaces. */
    protected String getPhoneNumber() {
        return et_registerPhone.getText().toString().replace(" ", "").trim();
    }

    /** The account name that the server knows: the code digits, "_" and the number, e.g. 86_13800000000. */
    protected String getFullPhoneNumber() {
        return getCountryCode().substring(1) + "_" + getPhoneNumber();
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
