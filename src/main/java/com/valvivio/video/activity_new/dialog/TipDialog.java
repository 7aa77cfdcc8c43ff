/*
 * Builds a new AlertDialog on each showMessage call, with the message and an OK button that only
 * closes it.
 */
package com.valvivio.video.activity_new.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.ccvideo.R;

/** A message with an OK button. */
public class TipDialog {

    private final Context context;

    public TipDialog(Context context) {
        this.context = context;
    }

    public void showMessage(String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.confirm, null).show();
    }
}
