/*
 * Shows a full-screen dialog that the user cannot cancel, announcing a VIP level, then closes it
 * after five seconds. The constructor inflates the layout, finds the four views and creates a
 * DismissHandler. showVip displays the dialog, fills the views for levels 1 to 7 and queues the
 * delayed dismiss message. When that message arrives the handler dismisses the dialog and calls
 * the listener passed to the constructor. cancelAutoDismiss removes the pending message, so the
 * dialog stays open until it is dismissed some other way.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.keyboard.utils.EmotionHelper;

import java.lang.ref.SoftReference;

public class OpenVipDialog extends Dialog {

    /**
     * This is the what-value of the delayed dismiss message; showVip queues it and
     * cancelAutoDismiss removes it by this same value.
     */
    public static int MSG_DISMISS = 1;

    ImageView vipNameImage;
    TextView vipNameText;
    View vipBgFrame;
    View vipBgLayout;

    DismissHandler handler;

    private Context context;
    /**
     * Only DismissHandler calls this, after an automatic dismiss; it is not registered with
     * setOnDismissListener, so a dismiss started anywhere else does not reach it.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public OpenVipDialog(Context context, DialogInterface.OnDismissListener listener) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_open_vip_layout);
        vipNameImage = (ImageView) findViewById(R.id.iv_vip_name);
        vipNameText = (TextView) findViewById(R.id.tv_vip_name);
        vipBgFrame = findViewById(R.id.fl_vip_bg);
        vipBgLayout = findViewById(R.id.ll_vip_bg);

        this.context = context;
        this.dismissListener = listener;
        // Both dimensions are set to MATCH_PARENT so the dialog covers the whole window instead of
        // wrapping its content.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        // The handler is created here, so it is bound to the looper of the thread that builds the
        // dialog, and its dismiss runs on that thread.
        handler = new DismissHandler(this);

        // With both the back-key cancel and the outside-touch cancel turned off, the dialog closes
        // only through the timed message or an explicit dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void showVip(int vipLevel, String nickName) {
        // The dialog is shown first, and its views are filled afterwards within the same call.
        super.show();
        String openVip = context.getResources().getString(R.string.already_open_vip);
        // Levels 1 to 3 use a fixed string; levels 4 to 7 put the nickname in front of openVip.
        // Any other level changes no view, so the dialog shows whatever the layout or an earlier
        // call left there.
        switch (vipLevel) {
            case 1:
                vipBgFrame.setBackgroundResource(R.drawable.ic_vip_bg1);
                vipBgLayout.setBackgroundResource(R.drawable.ic_open_vip_bg1);
                vipNameText.setText(R.string.you_already_open_vip);
                vipNameImage.setImageResource(R.drawable.ic_vip_name1);
                break;
            case 2:
                vipBgFrame.setBackgroundResource(R.drawable.ic_vip_bg2);
                vipBgLayout.setBackgroundResource(R.drawable.ic_open_vip_bg2);
                vipNameText.setText(R.string.you_already_open_vip);
                vipNameImage.setImageResource(R.drawable.ic_vip_name2);
                break;
            case 3:
                vipBgFrame.setBackgroundResource(R.drawable.ic_vip_bg3);
                vipBgLayout.setBackgroundResource(R.drawable.ic_open_vip_bg3);
                vipNameText.setText(R.string.you_already_open_vip);
                vipNameImage.setImageResource(R.drawable.ic_vip_name3);
                break;
            case 4:
                vipBgFrame.setBackgroundResource(R.drawable.ic_vip_bg4);
                vipBgLayout.setBackgroundResource(R.drawable.ic_open_vip_bg4);
                setHighlightText(context, vipNameText, nickName, openVip);
                vipNameImage.setImageResource(R.drawable.ic_vip_name4);
                break;
            case 5:
                vipBgFrame.setBackgroundResource(R.drawable.ic_vip_bg5);
                vipBgLayout.setBackgroundResource(R.drawable.ic_open_vip_bg5);
                setHighlightText(context, vipNameText, nickName, openVip);
                vipNameImage.setImageResource(R.drawable.ic_vip_name5);
                break;
            case 6:
                vipBgFrame.setBackgroundResource(R.drawable.ic_vip_bg6);
                vipBgLayout.setBackgroundResource(R.drawable.ic_open_vip_bg6);
                setHighlightText(context, vipNameText, nickName, openVip);
                vipNameImage.setImageResource(R.drawable.ic_vip_name6);
                break;
            case 7:
                vipBgFrame.setBackgroundResource(R.drawable.ic_vip_bg7);
                vipBgLayout.setBackgroundResource(R.drawable.ic_open_vip_bg7);
                setHighlightText(context, vipNameText, nickName, openVip);
                vipNameImage.setImageResource(R.drawable.ic_vip_name7);
                break;
        }
        // Each call queues one more message 5000 ms ahead; cancelAutoDismiss removes every one
        // still pending.
        handler.sendEmptyMessageDelayed(MSG_DISMISS, 5000);
    }

    private static void setHighlightText(Context context, TextView view, String nickName, String vipString) {
        try {
            // The nickname comes first, so its span starts at 0. For nickName "Amy", characters 0
            // to 3 get red1 and 3 to the end get black1. If nickName is null, nickName.length()
            // throws, the catch prints the trace and the view keeps its previous text.
            SpannableString spannableString = new SpannableString(nickName + vipString);
            // Emotions are applied to the same spannable that later gets the color spans and is
            // set on the view.
            EmotionHelper.getInstance().applyEmotions(context, spannableString);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red1)), 0, nickName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black1)), nickName.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod lets any clickable spans in the text respond to touches.
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 延时关闭对话框的handler
     */
    static class DismissHandler extends Handler {

        /**
         * A soft reference lets the dialog be reclaimed under memory pressure while a message is
         * pending; in that case handleMessage does nothing.
         */
        private SoftReference<OpenVipDialog> dialogRef;

        public DismissHandler(OpenVipDialog dialog) {
            dialogRef = new SoftReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OpenVipDialog dialog = dialogRef.get();
            if (dialog != null) {
                // Dismiss runs before the listener, so the listener sees a dialog that is already
                // closed.
                dialog.dismiss();
                dialog.dismissListener.onDismiss(dialog);
            }
        }
    }

    public void cancelAutoDismiss() {
        // Removing by what-value drops every queued dismiss message, however many times showVip
        // ran.
        if (handler != null) {
            handler.removeMessages(MSG_DISMISS);
        }
    }

}
