/*
 * Shows a dialog with one text field for the user a tool is used on. On confirm, a non-empty
 * trimmed entry is sent with the tool id through ToolUseApi.useTool. A toast then shows the
 * success text when the reply's retval is "ok", the reply's error text otherwise, or the failure's
 * message when the request fails.
 */
package com.valvivio.video.activity_new.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ccvideo.R;
import com.valvivio.video.mvp.net.api.ToolUseApi;
import com.valvivio.video.utils.ToastUtils;

/** Asks for the user (his number) a tool is used on, then uses one on him. */
public class ToolTargetDialog {

    private final Context context;
    private final int toolId;

    public ToolTargetDialog(Context context, int toolId) {
        this.context = context;
        this.toolId = toolId;
    }

    public void show() {
        EditText target = new EditText(context);
        target.setHint(R.string.tool_target_hint);
        new AlertDialog.Builder(context).setView(target)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    String user = target.getText().toString().trim();
                    // An empty or all-space entry sends nothing, and the positive button still
                    // closes the dialog.
                    if (TextUtils.isEmpty(user)) {
                        return;
                    }
                    // The trimmed entry fills both the second and the fourth argument.
                    ToolUseApi.useTool(String.valueOf(toolId), user, "1", user, "", "0")
                            .subscribe(answer -> ToastUtils.show(context, "ok".equals(answer.getRetval())
                                    ? context.getString(R.string.txt_use_success) : answer.getReterr()), e -> {
                                // A throwable may have no message, and toString still gives at
                                // least its class name.
                                ToastUtils.show(context, e.getMessage() != null ? e.getMessage() : e.toString());
                            });
                })
                .setNegativeButton(R.string.cancel, null).show();
    }
}
