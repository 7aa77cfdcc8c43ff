package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.chat_new.object.entity.ChatRedDevelopEntity;

/**
 * Shows a red packet of a chat: its title and its value in e-coins, as sent (by the user) or as
 * received (from the friend).
 */
public class RedEnvelopInfoDialog extends Dialog {

    private final ChatRedDevelopEntity redEnvelop;
    private final boolean bySelf;

    /** A red packet received from the friend. */
    public RedEnvelopInfoDialog(Context context, ChatRedDevelopEntity redEnvelop) {
        this(context, redEnvelop, false);
    }

    public RedEnvelopInfoDialog(Context context, ChatRedDevelopEntity redEnvelop, boolean bySelf) {
        super(context, R.style.NoTitle_Dialog);
        this.redEnvelop = redEnvelop;
        this.bySelf = bySelf;
        setContentView(R.layout.dialog_red_envelop_info);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        findViewById(R.id.iv_red_envelop_close).setOnClickListener(v -> dismiss());
    }

    /** Fills the dialog from the red packet and shows it. Nothing shows for a missing packet. */
    public void showDialog() {
        if (redEnvelop == null) {
            return;
        }
        TextView fromView = findViewById(R.id.tv_red_envelop_from);
        TextView titleView = findViewById(R.id.tv_red_envelop_title);
        TextView priceView = findViewById(R.id.tv_red_envelop_price);
        fromView.setText(bySelf ? R.string.red_envelop_sent : R.string.red_envelop_received);
        titleView.setText(TextUtils.isEmpty(redEnvelop.getTitle())
                ? getContext().getString(R.string.red_envelop_default_title) : redEnvelop.getTitle());
        priceView.setText(getContext().getString(R.string.many_easy_coin, String.valueOf(redEnvelop.getPrice())));
        show();
    }
}
