/*
 * Modal dialog for choosing a live room's access mode (public, private or paid) and entering two
 * prices. The radio listener sets livePermission to 0, 1 or 2 and shows the price block only for
 * paid. Confirm validates the prices, hands the mode and the typed strings to PermissionListener,
 * and dismisses. Cancel notifies the listener and dismisses. Views are bound in the constructor
 * and cleared by releaseBindings.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ccvideo.R;
import com.valvivio.video.utils.ToastUtils;

public class ChangeLivePermissionDialog extends Dialog {

    @BindView(R.id.et_previous_price)
    EditText etPreviousPrice;
    @BindView(R.id.et_next_price)
    EditText etNextPrice;
    @BindView(R.id.RbGroup)
    RadioGroup radioGroup;
    @BindView(R.id.pubRB)
    RadioButton publicRb;
    @BindView(R.id.priRB)
    RadioButton privateRb;
    @BindView(R.id.payRB)
    RadioButton payRb;
    @BindView(R.id.payLayout)
    RelativeLayout payLayout;

    /**
     * 0 is public, 1 is private and 2 is paid. The value starts at 0 and changes only when the
     * checked button changes after the constructor attaches the listener.
     */
    private int livePermission;
    private PermissionListener listener;
    private Unbinder unbinder;

    public ChangeLivePermissionDialog(Context context, PermissionListener listener) {
        super(context);
        setContentView(R.layout.dialog_change_live_permission);
        unbinder = ButterKnife.bind(this);
        this.listener = listener;
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.CENTER;
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
        }
        // Back and outside taps are disabled, so only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.pubRB:
                        livePermission = 0;
                        payLayout.setVisibility(View.GONE);
                        break;
                    case R.id.priRB:
                        livePermission = 1;
                        payLayout.setVisibility(View.GONE);
                        break;
                    case R.id.payRB:
                        livePermission = 2;
                        payLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    public void show() {
        // Places the cursor after any text already in the next-price field before the dialog
        // appears.
        etNextPrice.setSelection(etNextPrice.getText().length());
        super.show();
    }

    @OnClick({R.id.tv_change_cancel, R.id.tv_change_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change_confirm:
                if (listener != null) {
                    // The previous price is checked only in paid mode. For example, paid mode with
                    // "0" or "abc" shows set_previous_price and keeps the dialog open.
                    if (livePermission == 2) {
                        String previousPriceStr = etPreviousPrice.getText().toString();
                        if (TextUtils.isEmpty(etPreviousPrice.getText().toString()) || isZeroOrInvalid(previousPriceStr)) {
                            ToastUtils.show(getContext(), R.string.set_previous_price);
                            return;
                        }
                    }
                    // The next price is checked in every mode. "", "0", "0.00" and "1a" are
                    // rejected and "12.5" passes. The strings are passed on as typed, not as
                    // parsed numbers.
                    String nextPriceStr = etNextPrice.getText().toString();
                    if (TextUtils.isEmpty(etNextPrice.getText().toString()) || isZeroOrInvalid(nextPriceStr)) {
                        ToastUtils.show(getContext(), R.string.set_next_price);
                        return;
                    }
                    listener.onConfirm(livePermission, etPreviousPrice.getText().toString(), etNextPrice.getText().toString());
                }
                // With no listener, the prices are not checked and confirm simply closes the
                // dialog.
                dismiss();
                break;
            case R.id.tv_change_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * After this call every bound view field is null, so show() and onClick must not run again.
     */
    public void releaseBindings() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Returns true for text that Double.parseDouble rejects and for any value equal to zero. For
     * example, "0", "-0" and "x" all return true, and "3" returns false.
     */
    private static boolean isZeroOrInvalid(String priceStr) {
        try {
            return Double.parseDouble(priceStr) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * onConfirm receives previousPrice even when the mode is not paid.
     */
    public interface PermissionListener {
        void onConfirm(int livePermission, String previousPrice, String nextPrice);

        void onCancel();
    }
}
