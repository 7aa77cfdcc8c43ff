/*
 * Collects a nickname, a sex and a birthday for a new user, then asks the server to accept the
 * nickname before opening NewUserInfoSecondActivity. initView themes the screen, keeps the
 * launching intent's extras, and wires up the date dialog and the nickname watcher, both of which
 * re-run isInputComplete to enable or disable Next. onViewClick records the sex choice, and on
 * Next it requires a sex before checkNickNameAndNext posts the nickname. When the server accepts,
 * the three values plus the incoming extras go to the next screen.
 */
package com.valvivio.video.activity_new.activity.password;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.g;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.StatusBarUtils;
import com.valvivio.video.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新用户资料第一步：填写昵称、选择性别和生日
 */
public class NewUserInfoFirstActivity extends BaseInjectActivity {

    /**
     * Each bound view field is set by NewUserInfoFirstActivity_ViewBinding's constructor and set
     * back to null by its unbind, so none of them may be read after unbinding.
     */
    @BindView(R.id.et_input_nick)
    AppCompatEditText etNick;
    @BindView(R.id.male_item)
    FrameLayout maleItem;
    @BindView(R.id.male_choice)
    AppCompatImageView maleChoice;
    @BindView(R.id.female_item)
    FrameLayout femaleItem;
    @BindView(R.id.female_choice)
    AppCompatImageView femaleChoice;
    @BindView(R.id.tv_birthday)
    AppCompatTextView tv_birthday;
    @BindView(R.id.btn_next)
    AppCompatButton nextBtn;
    @BindView(R.id.v_status_space)
    View vStatusSpace;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.user_info_first_layout)
    View rootLayout;
    @BindView(R.id.iv_common_back)
    AppCompatImageView commonBackBtn;
    @BindView(R.id.common_title_layout)
    View commonTitleLayout;
    @BindView(R.id.user_info_first_nick_name_label)
    AppCompatTextView nickNameLabel;
    @BindView(R.id.user_info_first_sex_label)
    AppCompatTextView sexLabel;
    @BindView(R.id.user_info_first_age_label)
    AppCompatTextView ageLabel;
    @BindView(R.id.user_info_first_line1)
    View line1;
    @BindView(R.id.user_info_first_line2)
    View line2;
    @BindView(R.id.user_info_first_line3)
    View line3;
    /**
     * Holds "male" or "female", written only by the two sex item clicks; it stays null until one
     * is tapped, which sexSelected records.
     */
    private String sex;
    /**
     * A trimmed copy of the nickname, refreshed only while isInputComplete is true; it is the
     * value posted for checking and then forwarded.
     */
    private String nickName;
    /**
     * Copied from tv_birthday in "year-month-day" form with no zero padding, e.g. "1990-6-15".
     */
    private String birthday;
    private boolean sexSelected = false;

    /**
     * Created once in initView and reused, so the last picked date stays selected between
     * openings.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Kept so every extra this screen was started with is passed on to the second step.
     */
    private Bundle intentExtras;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage message) {
        if (!isFinishing() && message != null) {
            switch (message.getWhat()) {
            }
        }
    }

    @Override
    protected void initView() {
        vStatusSpace.setVisibility(View.GONE);
        // Status bar, root and title bar all get the same ARGB colour so the screen reads as one
        // surface.
        StatusBarUtils.setStatusBarColor(this, 0xFF000000);
        rootLayout.setBackgroundColor(0xFF000000);
        commonTitleLayout.setBackgroundColor(0xFF000000);
        // The back icon's drawable is tinted rather than replaced, so the layout's icon is kept
        // and only its colour changes.
        Drawable drawable = commonBackBtn.getDrawable();
        commonBackBtn.setImageDrawable(ShareUtils.tintDrawable(
                drawable, ColorStateList.valueOf(0xFFFFFFFF)));
        titleName.setTextColor(0xFFFFFFFF);
        nickNameLabel.setTextColor(0xFFFFFFFF);
        etNick.setTextColor(Color.parseColor("#768196"));
        etNick.setHintTextColor(Color.parseColor("#768196"));
        sexLabel.setTextColor(0xFFFFFFFF);
        ageLabel.setTextColor(0xFFFFFFFF);
        tv_birthday.setTextColor(Color.parseColor("#768196"));
        nextBtn.setBackgroundResource(R.drawable.rectangle_solid_665fff_5_5_5_5);
        line1.setBackgroundColor(Color.parseColor("#606067"));
        line2.setBackgroundColor(Color.parseColor("#606067"));
        line3.setBackgroundColor(Color.parseColor("#606067"));

        titleName.setText(R.string.user_info_first_content_type_17);
        //恢复备份
        intentExtras = getIntent().getExtras();
        //默认初始出生日期是：1990年6月15号
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so picking the initial date gives month 5 and
                // the text "1990-6-15".
                tv_birthday.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                birthday = tv_birthday.getText().toString();
                // Same check as the nickname watcher, so Next reflects both fields whichever one
                // changed last.
                if (isInputComplete()) {
                    nickName = etNick.getText().toString().trim();
                    nextBtn.setEnabled(true);
                } else
                    nextBtn.setEnabled(false);
            }
        }, 1990, 5, 15);
        // Stops a future date from being picked as a birthday.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        etNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit; clearing the nickname or leaving only spaces disables
                // Next again.
                if (isInputComplete()) {
                    nickName = etNick.getText().toString().trim();
                    nextBtn.setEnabled(true);
                } else
                    nextBtn.setEnabled(false);
            }
        });
    }

    /**
     * True only when the trimmed nickname and birthday texts are both non-empty, e.g. a nickname
     * of "  " trims to "" and fails; sex is not part of this and is checked when Next is tapped.
     */
    private boolean isInputComplete() {
        String nickStr = etNick.getText().toString().trim();
        String birthStr = tv_birthday.getText().toString().trim();

        return !(TextUtils.isEmpty(nickStr) || TextUtils.isEmpty(birthStr));
    }

    @Override
    protected void initData() {

    }

    private void checkNickNameAndNext() {
        // The request is tagged with this activity, so it can be found by that tag; nickName is
        // sent as the "text" parameter.
        PostRequest request = OkGo.post(ApiUrls.checkNickNameUrl).tag(this);
        request.params("text", nickName);
        request.execute(new g<String>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String body = response.body();
                // A null body or a finishing activity ends the callback without a toast or
                // navigation.
                if (body != null && !isFinishing()) {
                    // A body of exactly "0" rejects the nickname with a toast and the user stays
                    // here; any other non-null body moves on.
                    if (body.equals("0")) {
                        ToastUtils.showToast(getApplicationContext(), R.string.check_nickname_not_pass);
                    } else {
                        Intent nextIntent = new Intent(mActivity, NewUserInfoSecondActivity.class);
                        nextIntent.putExtra("userInfoNickName", nickName);
                        nextIntent.putExtra("userInfoSex", sex);
                        nextIntent.putExtra("userInfoBirthday", birthday);

                        // Added after the three values, so an incoming extra with one of the same
                        // keys replaces the value just put.
                        nextIntent.putExtras(intentExtras);

                        startActivity(nextIntent);
                    }
                }
            }
        });
    }

    @OnClick({R.id.iv_common_back, R.id.male_item, R.id.female_item, R.id.tv_birthday, R.id.btn_next})
    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.male_item:
                // Choosing one sex hides the other's check mark, so exactly one mark is shown once
                // either item is tapped.
                sex = "male";
                maleChoice.setVisibility(View.VISIBLE);
                femaleChoice.setVisibility(View.GONE);
                sexSelected = true;
                break;
            case R.id.female_item:
                sex = "female";
                femaleChoice.setVisibility(View.VISIBLE);
                maleChoice.setVisibility(View.GONE);
                sexSelected = true;
                break;
            case R.id.tv_birthday:
                showDatePicker();
                break;
            case R.id.btn_next:
                // Next can only be tapped once enabled by the input checks, but the sex choice is
                // verified here because those checks ignore it.
                if (sexSelected)
                    checkNickNameAndNext();
                else
                    ToastUtils.showToast(getApplicationContext(), R.string.user_select_sex);
                break;
        }
    }

    private void showDatePicker() {
        // Reopening the dialog restores the date shown in tv_birthday instead of the initial one.
        String birthDayStr = tv_birthday.getText().toString();
        String[] dateKeys = birthDayStr.split("-");
        // Before any date is picked the text does not split into three parts, so the dialog keeps
        // its current date.
        if (dateKeys.length == 3) {
            // Reverses the month shift made in onDateSet: "1990-6-15" becomes 1990, 5, 15.
            datePickerDialog.updateDate(Integer.valueOf(dateKeys[0]), Integer.valueOf(dateKeys[1]) - 1, Integer.valueOf(dateKeys[2]));
        }
        datePickerDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_user_info_first;
    }
}
