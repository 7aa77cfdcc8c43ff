/*
 * onAttach stores the host twice, as a Context and cast to Activity, so a host that is not an
 * Activity throws ClassCastException there. The loading dialog is built on the first show and
 * reused afterwards.
 */
package com.valvivio.video.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.valvivio.video.base.mvp.BaseFragment;
import com.valvivio.video.utils.DialogUtils2;

/**
 * A fragment that keeps its host as {@code context} and {@code mContext} from attach on, and
 * shows a loading dialog over it.
 */
public class BaseFragment2 extends BaseFragment {

    protected Context context;
    protected Activity mContext;
    private Dialog mLoadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = (Activity) context;
    }

    protected void showLoadingDialog(int resId, boolean isCancelable, boolean isCanceledOnTouchOutside) {
        // Skips the dialog before attach, when there is no host, or while the activity is
        // finishing.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            // Later calls with another resId reuse this dialog, so its message stays the one from
            // the first call.
            mLoadingDialog = DialogUtils2.createLoadingDialog(mContext, getString(resId), isCancelable,
                    isCanceledOnTouchOutside);
        }
        mLoadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        // Does nothing if no dialog was ever created.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
