/*
 * Each show() builds a fresh number field and AlertDialog, so nothing typed earlier carries over.
 * Only the two buttons reach the listener.
 */
package com.valvivio.video.dialog;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ccvideo.R;

/** Asks for a count of tools; OK hands it on (0 when nothing or no number was typed). */
public class InputToolNumberDialog {

    private final Context context;
    private final NumberInputListener listener;

    public InputToolNumberDialog(Context context, NumberInputListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        EditText count = new EditText(context);
        count.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(context).setView(count)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    int number;
                    try {
                        // An empty field or a value too large for an int, such as "99999999999",
                        // throws NumberFormatException and becomes 0. The number input type allows
                        // digits only but does not limit their length.
                        number = Integer.parseInt(count.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        number = 0;
                    }
                    // The listener is called without a null check, so the constructor must be
                    // given a non-null one.
                    listener.onNumberInput(number);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> listener.onCancel()).show();
    }

    /**
     * Closing with back or a touch outside calls neither method; only the buttons do.
     */
    public interface NumberInputListener {
        void onCancel();

        void onNumberInput(int count);
    }
}
