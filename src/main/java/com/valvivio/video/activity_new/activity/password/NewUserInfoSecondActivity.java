/*
 * Keeps the avatar chosen in the picker until the register request is sent. onActivityResult
 * stores avatarUrl and avatarId and turns on the Done button. register() picks how to send it: a
 * preset goes out as avatar_id, and a photo goes through OssUploader first, with the returned url
 * sent as logourl. register(Map) then adds the signup fields from the intent extras to that avatar
 * entry and sends them. The registering flag blocks a second submission until a failure clears it.
 */
package com.valvivio.video.activity_new.activity.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.mvp.activity.ChangeAvatarActivity;
import com.valvivio.video.mvp.activity.FootheelsMainActivity;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.oss.OssUploader;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserViewUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 新用户资料第二步：选择头像，然后注册
 * <p>
 * The last step of the register: the avatar, a preset one or a photo of the user's own, chosen in
 * ChangeAvatarActivity. Done makes the account on the server from what the earlier steps put in
 * the extras (authtype, token, password and invite_code from NewRegisterOrRestPasswordActivity;
 * userInfoNickName, userInfoSex and userInfoBirthday from NewUserInfoFirstActivity), logs it in
 * and opens the home page. An own photo is uploaded first and the account gets its url.
 */
public class NewUserInfoSecondActivity extends BaseInjectActivity {

    /**
     * Request code checked in onActivityResult to accept only the picker's answer.
     */
    private static final int REQUEST_AVATAR = 1;

    private ImageView avatarView;
    private Button doneButton;

    /** The chosen preset avatar, or -1 with avatarUrl the path of the user's own photo. */
    private int avatarId;
    /**
     * For a preset, the string Glide loads as an image source; for an own photo, a local file
     * path.
     */
    private String avatarUrl;
    /**
     * Set when a submission starts. Only failures reset it, because success closes the screen.
     */
    private boolean registering;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_user_info_second;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.accounts_choose_avatar_title);
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        avatarView = findViewById(R.id.user_info_second_avatar);
        doneButton = findViewById(R.id.user_info_second_done);
        avatarView.setOnClickListener(v -> chooseAvatar());
        findViewById(R.id.user_info_second_choose).setOnClickListener(v -> chooseAvatar());
        doneButton.setOnClickListener(v -> register());
        // Stays disabled until the picker returns a non-empty avatarUrl.
        doneButton.setEnabled(false);
    }

    @Override
    protected void initData() {
    }

    private void chooseAvatar() {
        startActivityForResult(new Intent(this, ChangeAvatarActivity.class), REQUEST_AVATAR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or any other request leaves the earlier choice and button state as they were.
        if (requestCode != REQUEST_AVATAR || resultCode != RESULT_OK || data == null) {
            return;
        }
        avatarUrl = data.getStringExtra("avatarUrl");
        // A result without avatarId defaults to -1, so the url is then read as an own-photo path.
        avatarId = data.getIntExtra("avatarId", -1);
        // Both fields are already overwritten at this point. An empty url leaves the image and
        // button unchanged, and register() refuses while the url is empty.
        if (TextUtils.isEmpty(avatarUrl)) {
            return;
        }
        // For -1, the path is wrapped in a File for Glide; otherwise the string is passed to Glide
        // as given.
        if (avatarId == -1) {
            Glide.with(this).load(new File(avatarUrl)).into(avatarView);
        } else {
            Glide.with(this).load(avatarUrl).into(avatarView);
        }
        doneButton.setEnabled(true);
    }

    private void register() {
        // Ignores taps while a submission runs, or before any avatar exists.
        if (registering || TextUtils.isEmpty(avatarUrl)) {
            return;
        }
        registering = true;
        // -1 means an own photo, which must be uploaded before the account can be made.
        if (avatarId == -1) {
            uploadPhotoAndRegister();
        } else {
            Map<String, String> avatar = new LinkedHashMap<>();
            avatar.put("avatar_id", String.valueOf(avatarId));
            register(avatar);
        }
    }

    private void uploadPhotoAndRegister() {
        OssUploader.create(this, "userLogo").setUploadType(1).setShowProgress(false)
                .setFile(new File(avatarUrl)).uploadWithCallback(new OssUploader.UploadCallback() {
                    @Override
                    public void onSuccess(PutObjectResult result) {
                        String url = uploadedUrl(result);
                        // No usable url counts as an upload failure: the flag is reset so Done
                        // works again.
                        if (TextUtils.isEmpty(url)) {
                            registering = false;
                            ToastUtils.show(getApplicationContext(), R.string.upload_error);
                            return;
                        }
                        Map<String, String> avatar = new LinkedHashMap<>();
                        avatar.put("logourl", url);
                        register(avatar);
                    }

                    @Override
                    public void onError() {
                        // Resets the flag so the user can try again; this path shows no message.
                        registering = false;
                    }

                    @Override
                    public void showProgress() {
                    }

                    @Override
                    public void hideProgress() {
                    }
                });
    }

    /** The stored file's url, from the upload's answer ({"filename": ..., "url": ...}). */
    private static String uploadedUrl(PutObjectResult result) {
        try {
            // A parse failure, a body that is not an object, or a url that is not a string throws
            // a RuntimeException. That exception becomes null, and the caller treats null as an
            // upload error.
            JsonObject body = JsonParser.parseString(result.getServerCallbackReturnBody()).getAsJsonObject();
            return body.has("url") ? body.get("url").getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void register(Map<String, String> avatar) {
        // Without extras, an empty Bundle supplies the defaults below. For example, authtype
        // becomes PHONE and token becomes an empty string.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("authtype", extras.getString("authtype", "PHONE"));
        params.put("token", extras.getString("token", ""));
        params.put("password", extras.getString("password", ""));
        // invite_code is added only when it is non-empty; the other fields are always sent, empty
        // or not.
        if (!TextUtils.isEmpty(extras.getString("invite_code"))) {
            params.put("invite_code", extras.getString("invite_code"));
        }
        params.put("nickname", extras.getString("userInfoNickName", ""));
        params.put("gender", extras.getString("userInfoSex", ""));
        params.put("birthday", extras.getString("userInfoBirthday", ""));
        // Added last, so the avatar entry (avatar_id or logourl) follows the signup fields;
        // LinkedHashMap keeps insertion order.
        params.putAll(avatar);
        ApiClient.register(this, params, new f<User>() {
            @Override
            public void onSuccess(Response<User> response) {
                User user = response.body();
                // An empty answer resets the flag and keeps this screen open.
                if (user == null || isFinishing()) {
                    registering = false;
                    return;
                }
                UserViewUtils.onLoginSuccess(user, "Register");
                Intent home = new Intent(NewUserInfoSecondActivity.this, FootheelsMainActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so going back from the home
                // page does not return to the signup screens.
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(home);
                finish();
            }

            @Override
            public void onErrorInfo(String code, String message) {
                super.onErrorInfo(code, message);
                registering = false;
                if (!isFinishing()) {
                    // Shows the server's message, or its error code when the message is empty.
                    ToastUtils.show(getApplicationContext(), TextUtils.isEmpty(message) ? code : message);
                }
            }

            @Override
            public void onError(Response<User> response) {
                super.onError(response);
                // A network failure resets the flag so Done can be tapped again.
                registering = false;
                if (!isFinishing()) {
                    ToastUtils.show(getApplicationContext(), R.string.msg_network_bad_check_retry);
                }
            }
        });
    }
}
