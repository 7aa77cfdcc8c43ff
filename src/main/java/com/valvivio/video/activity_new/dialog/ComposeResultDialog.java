/*
 * Builds and shows a new AlertDialog on each showResult call, with one OK button that only closes
 * it.
 */
package com.valvivio.video.activity_new.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.ccvideo.R;
import com.valvivio.video.bean.gift.ComposeEntity;

/** Tells what composing fragments made, or why it failed. */
public class ComposeResultDialog {

    private final Context context;

    public ComposeResultDialog(Context context) {
        this.context = context;
    }

    public void showResult(ComposeEntity entity) {
        // On success the made item's name fills the format string; otherwise the entity's fail
        // reason is shown as it is.
        String message = entity.isSucess() ? context.getString(R.string.compose_made, entity.getComposeName())
                : entity.getFailReason();
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.confirm, null).show();
    }
}
