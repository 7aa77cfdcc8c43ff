/*
 * Renders one record as a description, a commit time and an amount. onBindViews finds the three
 * text views in the item_third_pay_record layout, and each onUpdateViews passes the entity to
 * bindData, which fills them.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.third_cash_out.PayRecordDetailEntity;

import java.text.DecimalFormat;

public class PayRecordItemView implements ViewItem<PayRecordDetailEntity> {


    private TextView descriptionText;
    private TextView timeText;
    private TextView barleyText;
    private Context context;

    public PayRecordItemView(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_third_pay_record;
    }

    @Override
    public void onBindViews(View root) {

        descriptionText = (TextView) root.findViewById(R.id.description_tv);
        timeText = (TextView) root.findViewById(R.id.time_tv);
        barleyText = (TextView) root.findViewById(R.id.barley_tv);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(PayRecordDetailEntity resultEntity,int position) {
        bindData(resultEntity,position);
    }

    /**
     * The row is filled only when the commit time is non-empty; otherwise all three views keep
     * their previous text.
     */
    public void bindData(PayRecordDetailEntity entity,int position) {
        if (!TextUtils.isEmpty(entity.getCommitTime())) {
            timeText.setText(entity.getCommitTime());
            descriptionText.setText(entity.getPlatformText());

            // Amount is stored in cents
            DecimalFormat df = new DecimalFormat("#0.00");
            // Divides by 100 as a float and formats with two decimals, prefixed by the
            // crash_limit_amount string with no separator; for example 12345 becomes "123.45", and
            // 5 becomes "0.05" because the "#0" part keeps a leading zero.
            barleyText.setText(context.getResources().getString(R.string.crash_limit_amount) + df
                    .format(entity.getRmb() / 100f));
        }
    }

}
