/*
 * Shows one cash-out record passed in by the caller. initView sets the title and the back button,
 * then initData reads the record from the intent, fills the text views from it and lists its bank,
 * if it has one, in a RecyclerView.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.third_cash_out.BankBranchInfoEntity;
import com.valvivio.video.bean.third_cash_out.PayRecordDetailEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** A cash-out record's detail ("record_detail"): pay way, time, amount, state and the bank paid to. */
public class CashOutDetailActivity extends BaseInjectActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_out_detail;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.cash_out_detail);
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        // The caller must put the record in the intent as a Serializable under "record_detail".
        // The amount is kept in hundredths, so an rmb of 12345 is shown as the limit text followed
        // by "123.45", and 5 as "0.05".
        PayRecordDetailEntity record = (PayRecordDetailEntity) getIntent().getSerializableExtra("record_detail");
        ((TextView) findViewById(R.id.description_tv)).setText(record.getPlatformText());
        ((TextView) findViewById(R.id.time_tv)).setText(record.getCommitTime());
        ((TextView) findViewById(R.id.barley_tv)).setText(getString(R.string.crash_limit_amount)
                + new DecimalFormat("#0.00").format(record.getRmb() / 100f));
        ((TextView) findViewById(R.id.pay_flag)).setText(record.getStatusText());
        // The adapter always gets a list, which is empty when the record has no bank, so the
        // RecyclerView shows no rows.
        List<BankBranchInfoEntity> banks = new ArrayList<>();
        if (record.getBank() != null) {
            banks.add(record.getBank());
        }
        RecyclerView bankList = findViewById(R.id.recycler_view);
        bankList.setLayoutManager(new LinearLayoutManager(this));
        bankList.setAdapter(new BankBranchAdapter(this, banks));
    }
}
