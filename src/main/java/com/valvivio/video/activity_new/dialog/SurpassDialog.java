package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Offers to surpass a user on an anchor's contributor list: it tells how many e-coins that takes
 * and how many the user has contributed. Confirming spends the e-coins on the server (with the
 * anchorName, rankName and type params of the surpass info request); when that succeeds the
 * dialog closes and calls the listener.
 */
public class SurpassDialog extends Dialog {

    private final Context context;
    private final TextView contentView;
    private final View confirmButton;
    private SurpassDialogListener listener;
    private final Map<String, String> params = new HashMap<>();
    private long needEcoin;

    public SurpassDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        this.context = context;
        setContentView(R.layout.dialog_surpass);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        contentView = findViewById(R.id.tv_surpass_content);
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(v -> surpass());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Fills the dialog and shows it.
     *
     * @param anchorName   the anchor whose list it is
     * @param needEcoin    the e-coins it takes to surpass
     * @param currentEcoin the e-coins the user has contributed
     * @param type         the list: 0 the live room's, 1 day, 2 week, 3 year
     * @param params       the params of the surpass request (anchorName, rankName, type)
     * @param vid          the live room the list belongs to; empty outside a live room
     */
    public void setData(String anchorName, long needEcoin, long currentEcoin, int type,
                        Map<String, String> params, String vid) {
        this.needEcoin = needEcoin;
        this.params.clear();
        if (params != null) {
            this.params.putAll(params);
        }
        this.params.put("type", String.valueOf(type));
        if (!TextUtils.isEmpty(vid)) {
            this.params.put("vid", vid);
        }
        contentView.setText(context.getString(R.string.surpass_dialog_content,
                String.valueOf(needEcoin), anchorName == null ? "" : anchorName, String.valueOf(currentEcoin)));
        show();
    }

    /** Same as {@link #setData}. */
    public void show(String anchorName, long needEcoin, long currentEcoin, int type,
                     Map<String, String> params, String vid) {
        setData(anchorName, needEcoin, currentEcoin, type, params, vid);
    }

    public void setListener(SurpassDialogListener listener) {
        this.listener = listener;
    }

    private void surpass() {
        long balance = UserPrefs.getInstance(context).getLong("key_param_asset_e_coin_account", 0L);
        if (balance < needEcoin) {
            ToastUtils.show(context, R.string.surpass_not_enough_ecoin);
            return;
        }
        confirmButton.setEnabled(false);
        OkGo.<Object>post(ApiUrls.RANK_SURPASS)
                .tag(context)
                .params(params)
                .execute(new f<Object>() {
                    @Override
                    public void onSuccess(Response<Object> response) {
                        dismiss();
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }

                    @Override
                    public void onError(Response<Object> response) {
                        super.onError(response);
                        ToastUtils.show(context, R.string.surpass_failed);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        confirmButton.setEnabled(true);
                    }
                });
    }

    public interface SurpassDialogListener {
        void onConfirm();
    }
}
