/*
 * Builds a bottom menu at full width for one trend and, on delete, posts the stored id as tid to
 * TRENDS_DELETE. setTrendsId must be called to open it: it stores the id that the delete click
 * later reads, then shows the dialog. A successful delete shows a toast and posts an EventBus
 * message. A failure runs super.onError and then shows a delete-failed toast.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The "more" menu of one of the user's own trends, at the bottom of the screen: delete it or
 * cancel. After a delete, message 50 tells the user center to reload the profile and the trends.
 */
public class TrendsMoreDialog extends Dialog {

    /**
     * Kept for the request tag and for the toasts, which run after the dialog has already been
     * dismissed.
     */
    private final Context context;
    /**
     * Holds 0 until setTrendsId runs, so a delete tapped before that sends tid 0.
     */
    private int trendsId;

    public TrendsMoreDialog(Context context) {
        super(context, R.style.BottomSheet_Dialog);
        this.context = context;
        setContentView(R.layout.dialog_trends_more);
        setCanceledOnTouchOutside(true);
        // The window attributes are changed after setContentView. The dialog then sits on the
        // bottom edge at full width, and its height follows the layout.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        // The menu closes at once and the request carries on. Its callbacks only use the stored
        // context, not the dialog's views.
        findViewById(R.id.tv_trends_more_delete).setOnClickListener(v -> {
            dismiss();
            deleteTrends(trendsId);
        });
        findViewById(R.id.tv_trends_more_cancel).setOnClickListener(v -> dismiss());
    }

    /** Points the menu at the trend trendsId and shows it. */
    public void setTrendsId(int trendsId) {
        this.trendsId = trendsId;
        show();
    }

    private void deleteTrends(int tid) {
        // Tagged with the context, so OkGo's cancelTag on that context can drop the request
        // together with others of the same screen.
        OkGo.<Object>post(ApiUrls.TRENDS_DELETE)
                .tag(context)
                .params("tid", tid)
                .execute(new f<Object>() {
                    @Override
                    public void onSuccess(Response<Object> response) {
                        ToastUtils.show(context, R.string.delete_success);
                        EventBus.getDefault().post(new EventBusMessage(50));
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }

                    @Override
                    public void onError(Response<Object> response) {
                        // super.onError runs first, so the base handling still happens before the
                        // dialog's own failure toast.
                        super.onError(response);
                        ToastUtils.show(context, R.string.trends_delete_failed);
                    }
                });
    }
}
