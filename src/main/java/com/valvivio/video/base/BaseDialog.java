package com.valvivio.video.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;

import com.ccvideo.R;

import butterknife.ButterKnife;

/**
 * A dialog made from its layout: the views are bound and initView has run by the end of the
 * constructor. Its handler hands messages to handleMessage on the main thread.
 */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseDialog.this.handleMessage(msg);
        }
    };

    public BaseDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        mContext = context;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    public void loadData() {
    }

    protected void setSize(int width, int height) {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
    }

    protected Handler getHandler() {
        return handler;
    }

    protected void handleMessage(Message msg) {
    }

    @Override
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }
}
