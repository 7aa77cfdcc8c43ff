package com.valvivio.video.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;

/**
 * The user's own profile data, as the user center hands it over in the intent extras: avatar
 * (headimgurl), nickname, sex, birthday, city and description.
 */
public class CenterUserInfoActivity extends BaseInjectActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_center_user_info;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.center_user_info_title);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        String avatar = extras.getString("headimgurl");
        ImageView avatarView = findViewById(R.id.iv_center_user_avatar);
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this).load(avatar).into(avatarView);
        } else {
            avatarView.setImageResource(R.drawable.somebody);
        }
        setValue(R.id.tv_center_user_nickname, extras.getString("nickname"));
        setValue(R.id.tv_center_user_gender, genderText(extras.getString("sex")));
        setValue(R.id.tv_center_user_birthday, extras.getString("birthday"));
        setValue(R.id.tv_center_user_city, extras.getString("city"));
        setValue(R.id.tv_center_user_description, extras.getString("description"));
    }

    private void setValue(int viewId, String value) {
        TextView view = findViewById(viewId);
        view.setText(TextUtils.isEmpty(value) ? getString(R.string.center_user_info_not_set) : value);
    }

    /** The gender comes as "male" or "female". */
    private String genderText(String sex) {
        if ("male".equals(sex)) {
            return getString(R.string.gender_male);
        } else if ("female".equals(sex)) {
            return getString(R.string.gender_female);
        }
        return sex;
    }
}
