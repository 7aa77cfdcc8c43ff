/*
 * Reads a price from the edit box and returns it to the caller; confirm finishes with RESULT_OK
 * only for a positive whole number.
 */
package com.valvivio.video.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.utils.ToastUtils;

/**
 * Asks for the price, in e-coins, of watching a paid video. The price goes back as text in
 * extra_key_pay_money.
 */
public class SetLivePayActivity extends BaseInjectActivity {

    public static final String EXTRA_KEY_PAY_MONEY = "extra_key_pay_money";

    private EditText priceEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_live_pay;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.set_live_pay_title);
        priceEdit = findViewById(R.id.et_live_pay_money);
        findViewById(R.id.btn_live_pay_confirm).setOnClickListener(v -> confirm());
    }

    @Override
    protected void initData() {
    }

    /** The price must be a whole number of at least one e-coin. */
    private void confirm() {
        String text = priceEdit.getText().toString().trim();
        long price;
        // Empty text, non-digits, values past the long range, zero and negatives all end at the
        // same toast: "abc" and "-3" are refused, while " 12 " is accepted as 12.
        try {
            price = TextUtils.isEmpty(text) ? 0 : Long.parseLong(text);
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (price <= 0) {
            ToastUtils.show(this, R.string.set_live_pay_invalid);
            return;
        }
        Intent data = new Intent();
        // Returned as the parsed number's text, so "007" comes back as "7".
        data.putExtra(EXTRA_KEY_PAY_MONEY, String.valueOf(price));
        setResult(RESULT_OK, data);
        finish();
    }
}
