package com.valvivio.video.activity_new.activity.userInfo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Publishes a trend (a post) of the current user. After it is published, message 50 tells the
 * user center to reload the profile and the trend list.
 */
public class PulishDynamicActivity extends BaseInjectActivity {

    /** The longest trend text the server takes. */
    private static final int MAX_CONTENT_LENGTH = 500;

    private EditText contentEdit;
    private TextView countView;
    private View publishButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pulish_dynamic;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.publish_trend_title);
        contentEdit = findViewById(R.id.et_dynamic_content);
        countView = findViewById(R.id.tv_dynamic_count);
        publishButton = findViewById(R.id.btn_dynamic_publish);
        publishButton.setOnClickListener(v -> publish());
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount();
            }
        });
    }

    @Override
    protected void initData() {
        showCount();
    }

    private void showCount() {
        countView.setText(contentEdit.length() + "/" + MAX_CONTENT_LENGTH);
    }

    private void publish() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, R.string.publish_trend_empty);
            return;
        }
        if (content.length() > MAX_CONTENT_LENGTH) {
            ToastUtils.show(this, getString(R.string.publish_trend_too_long, MAX_CONTENT_LENGTH));
            return;
        }
        publishButton.setEnabled(false);
        OkGo.<Object>post(ApiUrls.TRENDS_PUBLISH)
                .tag(this)
                .params("content", content)
                .execute(new f<Object>() {
                    @Override
                    public void onSuccess(Response<Object> response) {
                        ToastUtils.show(getApplicationContext(), R.string.publish_trend_success);
                        EventBus.getDefault().post(new EventBusMessage(50));
                        finish();
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }

                    @Override
                    public void onError(Response<Object> response) {
                        super.onError(response);
                        ToastUtils.show(PulishDynamicActivity.this, R.string.publish_trend_failed);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        publishButton.setEnabled(true);
                    }
                });
    }
}
