package com.valvivio.video.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.ccvideo.R;

/**
 * Shows the Privacy Policy, closed with its button.
 */
public final class PrivacyDialog {

    private PrivacyDialog() {
    }

    /** cancelable: whether back or a touch outside also closes it. */
    public static AlertDialog show(Activity activity, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.private_notice)
                .setMessage(R.string.accounts_privacy_policy_text)
                .setPositiveButton(R.string.confirm, null)
                .setCancelable(cancelable)
                .create();
        dialog.show();
        return dialog;
    }
}
