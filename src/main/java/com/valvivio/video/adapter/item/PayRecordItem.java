/*
 * Fills a pay record row. The constructor stores only the context, and onBindViews caches four
 * text views. onUpdateViews writes the record's time and platform, then formats its e-coin and
 * money amounts through string resources.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.pay.PayRecordListEntity;

import java.text.DecimalFormat;

/** A record's row (the same for each record type): time, pay way, e-coins and money. */
public class PayRecordItem implements ViewItem<PayRecordListEntity> {
    private final Context context;
    private TextView timeText;
    private TextView descriptionText;
    private TextView amountText;
    private TextView moneyText;

    public PayRecordItem(Context context, String recordType) {
        this.context = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_pay_record;
    }

    @Override
    public void onBindViews(View rootView) {
        timeText = rootView.findViewById(R.id.time_tv);
        descriptionText = rootView.findViewById(R.id.description_tv);
        amountText = rootView.findViewById(R.id.total_amount_tv);
        moneyText = rootView.findViewById(R.id.money);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(PayRecordListEntity item, int position) {
        timeText.setText(item.getTime());
        descriptionText.setText(item.getPlatform());
        // The e-coin count is turned into a string first, so the resource's placeholder receives
        // text rather than a number.
        amountText.setText(context.getString(R.string.many_easy_coin, String.valueOf(item.getEcoin())));
        // Dividing by 100.0 forces floating-point division, and the "0.00" pattern keeps two
        // decimals, so 1999 becomes "19.99" and 5 becomes "0.05". A new DecimalFormat is built on
        // each bind.
        moneyText.setText(context.getString(R.string.many_rmb, new DecimalFormat("0.00").format(item.getRmb() / 100.0)));
    }
}
