package com.valvivio.video.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.ccvideo.R;
import com.lzy.okgo.b.AbsCallback;
import com.lzy.okgo.b.f;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.live.listener.LiveActionListener;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.net.NetCallbacks;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.callback.NumberCallback;
import com.valvivio.video.mvp.activity.RechargeActivity;
import com.valvivio.video.prefs.UserPrefs;

/**
 * The app's small dialogs: permission and certification tips, confirmations, the loading dialog
 * and the gift quantity input. Each create method returns the dialog unshown; the show methods
 * show it.
 */
public class DialogUtils2 {

    /** The preference that holds the real-name certification page. */
    private static final String KEY_CERTIFICATION_URL = "key_param_certifacation_url";
    private static final int MAX_GIFT_COUNT_DIGITS = 5;

    /**
     * Receives the text typed into the gift quantity dialog, and hears when the dialog closes
     * (after a submit too).
     */
    public interface GiftCountListener {

        void submit(String content);

        void dismiss();
    }

    private DialogUtils2() {
    }

    /**
     * A dialog that shows the text (a permission the app needs and was refused) with a button to
     * the app's page in the system settings, where the permission can be allowed, and a cancel
     * button.
     */
    public static Dialog create(final Activity activity, String text) {
        return new AlertDialog.Builder(activity)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openAppSettings(activity);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * The same permission dialog as {@link #create(Activity, String)}.
     */
    public static Dialog createDialog(Activity activity, String text) {
        return create(activity, text);
    }

    /**
     * Asks for a number from min to max (a wheel starting at min); OK tells the callback.
     */
    public static Dialog showNumberPickerDialog(Activity activity, int max, int min, final NumberCallback callback) {
        final NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.solo_answer_time)
                .setView(picker)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onNumber(picker.getValue());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * A dialog with a spinning progress bar and the message (none when it is empty).
     */
    public static Dialog createLoadingDialog(Context context, String message, boolean cancelable,
                                             boolean canceledOnTouchOutside) {
        int padding = DimenUtils.dp2px(context, 20);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setPadding(padding, 0, 0, 0);
            content.addView(text);
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    /**
     * A dialog with the content and one button with the text; a click closes the dialog and then
     * tells the listener.
     */
    public static com.flyco.dialog.c.a_2 createButtonConfirmDialog(Activity activity, String content,
                                                                   String buttonText,
                                                                   final com.flyco.dialog.a.a_2 listener) {
        final com.flyco.dialog.c.a_2 dialog = new com.flyco.dialog.c.a_2(activity);
        dialog.content(content);
        dialog.btnNum(1);
        dialog.btnText(buttonText);
        dialog.setOnBtnClickL(new com.flyco.dialog.a.a_2() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onBtnClick();
                }
            }
        });
        return dialog;
    }

    /**
     * Tells that publishing a trend needs a bound phone, real-name certification and a personal
     * image or video.
     */
    public static Dialog createAuthTipDialog(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setMessage(R.string.utils_auth_tip)
                .setPositiveButton(R.string.confirm, null)
                .create();
    }

    /**
     * Asks for real-name certification, with a button to the certification page named by the
     * server parameters (the button is left out when there is none).
     */
    public static Dialog createCertificationTipDialog(final Activity activity) {
        final String url = UserPrefs.getInstance(activity).getString(KEY_CERTIFICATION_URL);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(R.string.utils_certification_tip)
                .setNegativeButton(R.string.cancel, null);
        if (!TextUtils.isEmpty(url)) {
            builder.setPositiveButton(R.string.utils_certification_go, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openWebPage(activity, url, activity.getString(R.string.utils_certification_go), -1);
                }
            });
        }
        return builder.create();
    }

    /**
     * Asks to bind a phone number first; the button opens the page at the url (for a result with
     * the request code).
     */
    public static Dialog createPhoneBindDialog(final Activity activity, final int requestCode, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(R.string.utils_phone_bind_tip)
                .setNegativeButton(R.string.cancel, null);
        if (!TextUtils.isEmpty(url)) {
            builder.setPositiveButton(R.string.utils_phone_bind_go, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openWebPage(activity, url, activity.getString(R.string.utils_phone_bind_go), requestCode);
                }
            });
        }
        return builder.create();
    }

    /**
     * A confirmation with the title; OK calls the listener, cancel closes.
     */
    public static Dialog createTitleConfirmDialog(Activity activity, int titleRes,
                                                  DialogInterface.OnClickListener onConfirm) {
        return new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setPositiveButton(R.string.confirm, onConfirm)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /**
     * A confirmation with the message; OK calls the listener, cancel closes.
     */
    public static Dialog createMessageConfirmDialog(Activity activity, String message,
                                                    DialogInterface.OnClickListener onConfirm) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, onConfirm)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /**
     * Tells that the chosen gift needs a higher noble level; "Open" calls the listener (which
     * opens the noble page), cancel closes. sourceType names where the gift panel is shown.
     */
    public static Dialog showNobleDialog(Context activity, View.OnClickListener onOpen, int sourceType) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.utils_noble_gift_tip)
                .setPositiveButton(R.string.utils_noble_open, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.setOnShowListener(shown -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(onOpen));
        dialog.show();
        return dialog;
    }

    /** Where the guard level each privilege needs is kept, by the privilege's key. */
    public static final String KEY_GUARD_PRIVILEGE_PREFIX = "key_param_guard_privilege_";

    /**
     * Shows a guard privilege row as had at the guard level when the level reaches what the
     * privilege needs, else dimmed.
     */
    public static void applyPrivilegeStyle(Activity activity, View row, String key, int level) {
        int needed = UserPrefs.getInstance(activity).getInt(KEY_GUARD_PRIVILEGE_PREFIX + key, Integer.MAX_VALUE);
        row.setAlpha(level >= needed ? 1f : 0.4f);
    }

    /**
     * Tells that the chosen gift is for guards: the server's tips when given, else the guard
     * level that it needs.
     */
    public static Dialog showGuardDialog(Context activity, int guardType, int guardLevel, String tips) {
        String message = TextUtils.isEmpty(tips)
                ? activity.getString(R.string.utils_guard_gift_tip, guardLevel) : tips;
        Dialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Tells that the e-coin balance is short for what was chosen; its button opens the recharge
     * screen.
     */
    public static Dialog showRechargeDialog(Context context, boolean isAnchor, boolean isSolo) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.recharge_tip)
                .setPositiveButton(R.string.recharge, (d, which) ->
                        context.startActivity(new Intent(context, RechargeActivity.class)))
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Tells that the chosen gift is for members of the anchor's fans group.
     */
    public static Dialog showFansGroupDialog(Activity activity, String anchorNick) {
        Dialog dialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.utils_fans_group_gift_tip, anchorNick))
                .setPositiveButton(R.string.confirm, null)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Shows a dialog to type a gift quantity (digits only); OK hands the text to the listener, and
     * the listener hears when the dialog closes.
     */
    public static Dialog showGiftCountInputDialog(Activity activity, final GiftCountListener listener) {
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_GIFT_COUNT_DIGITS)});
        input.setHint(R.string.utils_gift_count_hint);
        input.setSingleLine(true);
        int padding = DimenUtils.dp2px(activity, 20);
        LinearLayout content = new LinearLayout(activity);
        content.setPadding(padding, padding / 2, padding, 0);
        content.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.utils_gift_count_title)
                .setView(content)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.submit(input.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.dismiss();
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    public static Dialog showGiftCountInput(Activity activity, GiftCountListener listener) {
        return showGiftCountInputDialog(activity, listener);
    }

    private static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    private static void openWebPage(Activity activity, String url, String title, int requestCode) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("extra_key_url", url);
        intent.putExtra("extra_title", title);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /** Asks whether to pay the price to see who the stealth user is; OK sends the payment. */
    public static void requestIdentify(final Activity activity, final String name, final String vid, long price,
                                       final AbsCallback<String> callback) {
        createMessageConfirmDialog(activity, activity.getString(R.string.card_identify_price, price),
                (dialog, which) -> ApiClient.payIdentify(activity, name, vid, callback)).show();
    }

    /**
     * The anchor's manager action on a user of his room: makes him a room manager, or no longer one.
     * Only the anchor of the video has it (the server acts on the caller's own room).
     */
    public static Dialog showManagerDialog(WeakReference<Activity> activityRef, final String name, boolean fanGroupActive,
                                           NetCallbacks callbacks, VideoEntity2 video, LiveActionListener listener) {
        final Activity activity = activityRef.get();
        if (activity == null || !video.getName().equals(UserPrefs.getInstance(activity).getUserName())) {
            return null;
        }
        final boolean manager = ShareUtils.isManager(activity, name);
        String action = activity.getString(manager ? R.string.card_unset_manager : R.string.card_set_manager);
        Dialog dialog = new AlertDialog.Builder(activity)
                .setItems(new String[]{action}, (d, which) -> ApiClient.updateManager(activity, name, manager ? "del" : "add", new f<String>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        if (manager) {
                            ShareUtils.unsetManagerRecord(name, activity);
                        } else {
                            ShareUtils.setManagerRecord(name, activity);
                        }
                        ToastUtils.show(activity, manager ? R.string.cancel_manager_success : R.string.set_manager_success);
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                }))
                .create();
        dialog.show();
        return dialog;
    }
}
