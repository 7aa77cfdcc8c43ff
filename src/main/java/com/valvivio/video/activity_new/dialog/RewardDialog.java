/*
 * Shows a reward text in a padded TextView built in code, which a tap outside closes; showReward
 * can be called again to change the text.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ccvideo.R;

/** Tells the user what he was given. */
public class RewardDialog extends Dialog {

    private final TextView text;

    public RewardDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        text = new TextView(context);
        // 16 dp in pixels, cut to an int: 24 px at density 1.5, 32 px at density 2.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }

    public void showReward(String reward) {
        text.setText(reward);
        show();
    }
}
