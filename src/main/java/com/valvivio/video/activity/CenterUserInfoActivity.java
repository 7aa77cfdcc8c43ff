/*
 * Shows the user's own profile from the intent extras and posts the edited fields to the server.
 * initView wires the back, gender and save taps, and initData fills the views. showGender stores
 * the gender in a field that save later sends. The text fields are read back from their views when
 * saving, so what is on screen is what gets posted. A successful post sets RESULT_OK and closes
 * the page.
 */
package com.valvivio.video.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.net.ApiUrls;

/**
 * The user's own profile, as the user center hands it over in the intent extras: avatar
 * (headimgurl), nickname, sex, birthday, city and description. The user edits them (a tap on the
 * gender switches it) and saves them on the server; the page closes with RESULT_OK then.
 */
public class CenterUserInfoActivity extends BaseInjectActivity {

    /**
     * The gender that is shown and sent on save: "male", "female", or whatever the sex extra held.
     * A null or any other string shows as not set.
     */
    private String gender;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_center_user_info;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.center_user_info_title);
        // A tap gives female only when the current value is male. From female, from null or from
        // an unknown value it gives male.
        findViewById(R.id.tv_center_user_gender).setOnClickListener(v ->
                showGender("male".equals(gender) ? "female" : "male"));
        findViewById(R.id.btn_center_user_save).setOnClickListener(v -> save());
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // Without extras an empty Bundle is used, so each getString below returns null. The views
        // then show empty text, the somebody avatar and not set for the gender.
        if (extras == null) {
            extras = new Bundle();
        }
        String avatar = extras.getString("headimgurl");
        ImageView avatarView = findViewById(R.id.iv_center_user_avatar);
        // An empty or missing url shows the somebody drawable instead of loading an image.
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this).load(avatar).into(avatarView);
        } else {
            avatarView.setImageResource(R.drawable.somebody);
        }
        ((TextView) findViewById(R.id.tv_center_user_nickname)).setText(extras.getString("nickname"));
        showGender(extras.getString("sex"));
        ((TextView) findViewById(R.id.tv_center_user_birthday)).setText(extras.getString("birthday"));
        ((TextView) findViewById(R.id.tv_center_user_city)).setText(extras.getString("city"));
        ((TextView) findViewById(R.id.tv_center_user_description)).setText(extras.getString("description"));
    }

    /** The gender comes as "male" or "female". */
    private void showGender(String sex) {
        // The value is stored even when it is neither male nor female, so save sends it unchanged
        // unless the user taps the gender.
        gender = sex;
        TextView view = findViewById(R.id.tv_center_user_gender);
        if ("male".equals(sex)) {
            view.setText(R.string.gender_male);
        } else if ("female".equals(sex)) {
            view.setText(R.string.gender_female);
        } else {
            view.setText(R.string.center_user_info_not_set);
        }
    }

    private void save() {
        // The tag ties the request to this activity. A null gender goes out as an empty string,
        // and the other fields are the trimmed texts of their views.
        OkGo.<Object>post(ApiUrls.USER_INFO_UPDATE)
                .tag(this)
                .params("nickname", value(R.id.tv_center_user_nickname))
                .params("gender", gender == null ? "" : gender)
                .params("birthday", value(R.id.tv_center_user_birthday))
                .params("location", value(R.id.tv_center_user_city))
                .params("signature", value(R.id.tv_center_user_description))
                .execute(new f<Object>() {
                    @Override
                    public void onSuccess(Response<Object> response) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        // Only onSuccess sets the result and closes, so in any other case the page
                        // stays open with the user's edits.
                        return true;
                    }
                });
    }

    private String value(int viewId) {
        // The shown text is trimmed, so a field holding only spaces is sent as empty.
        return ((TextView) findViewById(viewId)).getText().toString().trim();
    }
}
