/*
 * Lets the user edit the remark shown for another user and save it to the server. initData fills
 * the screen from the intent and offers the contact name as a one-tap fill. The save button runs
 * saveRemark, which validates, posts the remark and, once the server accepts it, stores it locally
 * and returns it to the caller.
 */
package com.valvivio.video.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserViewUtils;

/**
 * Sets the remark (a private display name) for another user. The user comes in extra_user_id with
 * the nickname and the current remark; a contact name, when given, is offered as the remark. The
 * saved remark goes back in extra_key_user_remarks.
 */
public class RemarkActivity extends BaseInjectActivity {

    public static final String EXTRA_KEY_USER_NICKNAME = "extra_key_user_nickname";
    public static final String EXTRA_KEY_USER_REMARKS = "extra_key_user_remarks";
    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_CONTACT_NAME = "extra_contact_name";

    /** The longest remark the server keeps. */
    private static final int MAX_REMARK_LENGTH = 20;

    private EditText remarkEdit;
    private View saveButton;
    /**
     * The other user's id from extra_user_id, sent as the name parameter; when it is empty, saving
     * does nothing.
     */
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remark;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.remark_title);
        remarkEdit = findViewById(R.id.et_remark);
        saveButton = findViewById(R.id.btn_remark_save);
        saveButton.setOnClickListener(v -> saveRemark());
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        userId = intent.getStringExtra(EXTRA_USER_ID);
        String nickname = intent.getStringExtra(EXTRA_KEY_USER_NICKNAME);
        String remarks = intent.getStringExtra(EXTRA_KEY_USER_REMARKS);
        final String contactName = intent.getStringExtra(EXTRA_CONTACT_NAME);

        TextView nicknameView = findViewById(R.id.tv_remark_nickname);
        // A missing nickname shows as an empty value in the label; the nickname also serves as the
        // hint when the remark is empty.
        nicknameView.setText(getString(R.string.nickname_pre, nickname == null ? "" : nickname));
        remarkEdit.setHint(nickname);
        // An existing remark is prefilled with the cursor at its end so it can be edited in place.
        if (!TextUtils.isEmpty(remarks)) {
            remarkEdit.setText(remarks);
            remarkEdit.setSelection(remarkEdit.length());
        }

        TextView contactView = findViewById(R.id.tv_remark_contact_name);
        // No contact name hides the row. With one, a tap replaces the text with it, and the user
        // must still press save.
        if (TextUtils.isEmpty(contactName)) {
            contactView.setVisibility(View.GONE);
        } else {
            contactView.setVisibility(View.VISIBLE);
            contactView.setText(getString(R.string.remark_use_contact_name, contactName));
            contactView.setOnClickListener(v -> {
                remarkEdit.setText(contactName);
                remarkEdit.setSelection(remarkEdit.length());
            });
        }
    }

    /** An empty remark clears it. */
    private void saveRemark() {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Trimmed first, so a remark of spaces alone counts as empty and clears the remark.
        final String remark = remarkEdit.getText().toString().trim();
        if (remark.length() > MAX_REMARK_LENGTH) {
            ToastUtils.show(this, getString(R.string.remark_too_long, MAX_REMARK_LENGTH));
            return;
        }
        // Disabled while the request runs so it cannot be sent twice; onFinish re-enables it after
        // either success or error.
        saveButton.setEnabled(false);
        OkGo.<Object>post(ApiUrls.USER_REMARK_SET)
                .tag(this)
                .params("name", userId)
                .params("remarks", remark)
                .execute(new f<Object>() {
                    @Override
                    public void onSuccess(Response<Object> response) {
                        // Only after the server accepts it is the remark stored locally and
                        // returned with RESULT_OK; on error the screen stays open and shows a
                        // toast.
                        UserViewUtils.saveRemark(getApplicationContext(), userId, remark);
                        Intent data = new Intent();
                        data.putExtra(EXTRA_KEY_USER_REMARKS, remark);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }

                    @Override
                    public void onError(Response<Object> response) {
                        super.onError(response);
                        ToastUtils.show(RemarkActivity.this, R.string.remark_save_failed);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        saveButton.setEnabled(true);
                    }
                });
    }
}
