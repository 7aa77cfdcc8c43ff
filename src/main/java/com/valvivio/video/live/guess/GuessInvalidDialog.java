/*
 * Shows a guess-invalid notice whose button counts down and then closes the dialog. The
 * constructor selects the button and posts message 0 after 100 ms; each message 0 writes the
 * countdown into the guess_i_know text and posts again after 1000 ms until the count drops below
 * 0. For example, the button shows 3, 2, 1 and 0, then the dialog closes about 4.1 seconds after
 * construction; tapping the button closes it sooner.
 */
package com.valvivio.video.live.guess;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.ccvideo.R;
import com.valvivio.video.base.BaseDialog;

/**
 * Description 竞猜无效弹窗
 */
public class GuessInvalidDialog extends BaseDialog {
    @BindView(R.id.tv_submit)
    Button mButton;

    /**
     * Starts at 3 and decreases after each tick; the dialog closes on the first tick that finds it
     * below 0.
     */
    private int countdown = 3;

    public GuessInvalidDialog(Context context) {
        super(context);
        mButton.setSelected(true);
        getHandler().sendEmptyMessageDelayed(0, 100);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guess_failed_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            // Drops any other pending tick, so only the one posted below stays queued.
            getHandler().removeMessages(0);
            if(countdown < 0) {
                dismiss();
            } else {
                mButton.setText(String.format(mContext.getString(R.string.guess_i_know), countdown));
                countdown--;
                getHandler().sendEmptyMessageDelayed(0, 1000);
            }
        }
    }
}
