/*
 * Shows one recharge option as a grid cell with its e-coin amount and its price. The price is the
 * stored value divided by 100 with two decimals. The award, triangle and check views of the shared
 * layout are hidden once. A tap passes the cell's last bound position to SelectListener.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.lists.CashInOptionAdapter;
import com.valvivio.video.bean.pay.CashInOptionEntity;

import java.text.DecimalFormat;

/** One recharge option: its e-coins and price; a tap selects it. */
public class CashInOptionItem implements ViewItem<CashInOptionEntity> {

    private final Context context;
    private final CashInOptionAdapter.SelectListener listener;
    private TextView currencyView;
    private TextView moneyView;
    /**
     * Updated in every onUpdateViews; the click listener reads it at tap time, so a recycled cell
     * reports its new position.
     */
    private int position;

    public CashInOptionItem(Context context, CashInOptionAdapter.SelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.recharge_pay_item;
    }

    @Override
    public void onBindViews(View rootView) {
        currencyView = rootView.findViewById(R.id.currency);
        moneyView = rootView.findViewById(R.id.money);
        rootView.findViewById(R.id.award).setVisibility(View.GONE);
        rootView.findViewById(R.id.triangle_img).setVisibility(View.GONE);
        rootView.findViewById(R.id.check_image).setVisibility(View.GONE);
        rootView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect(position);
            }
        });
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(CashInOptionEntity item, int position) {
        this.position = position;
        currencyView.setText(context.getString(R.string.many_easy_coin, String.valueOf(item.getEcoin())));
        // Dividing by 100.0 keeps the cents, for example 1999 becomes "19.99" and 600 becomes
        // "6.00". DecimalFormat uses the default locale's decimal separator.
        moneyView.setText(context.getString(R.string.many_rmb, new DecimalFormat("0.00").format(item.getRmb() / 100.0)));
    }
}
