/*
 * The constructor builds the bottom sheet and wires its buttons once. showShare fills it for one
 * user, stores that user's fields and shows it. The share button closes the sheet and builds the
 * share text from the stored fields.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.ccvideo.R;

/**
 * Shares a user's page, at the bottom of the screen: it shows the user's avatar and nickname and
 * hands a text naming the user and the user's id to the system share sheet. The dialog closes
 * when the owner's lifecycle ends.
 */
public class ShareDialog extends Dialog {

    private final Activity activity;
    private final boolean isSelf;
    private final ImageView avatarView;
    private final TextView titleView;
    /**
     * These three are set by each showShare and read later by share, so a tap shares the user
     * shown last.
     */
    private String nickname;
    private String description;
    private String userName;

    public ShareDialog(Activity activity, boolean isSelf, LifecycleOwner owner) {
        super(activity, R.style.BottomSheet_Dialog);
        this.activity = activity;
        this.isSelf = isSelf;
        setContentView(R.layout.dialog_share_user);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        avatarView = findViewById(R.id.iv_share_user_avatar);
        titleView = findViewById(R.id.tv_share_user_title);
        findViewById(R.id.tv_share_user_share).setOnClickListener(v -> {
            dismiss();
            share();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        if (owner != null) {
            // Dismissing on ON_DESTROY keeps the dialog from outliving its owner; with a null
            // owner nothing is watched.
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY && isShowing()) {
                    dismiss();
                }
            });
        }
    }

    /** Same as {@link #showShare}. */
    public void show(String logoUrl, String nickname, String description, String userName, int type) {
        showShare(logoUrl, nickname, description, userName, type);
    }

    /**
     * Shows the dialog for the user userName.
     *
     * @param type what is shared; 0 is a user's page
     */
    public void showShare(String logoUrl, String nickname, String description, String userName, int type) {
        // Null names become empty strings, so the title and the share text never show "null". A
        // null description is kept and then left out of the text.
        this.nickname = nickname == null ? "" : nickname;
        this.description = description;
        this.userName = userName == null ? "" : userName;
        // Without a logo URL the default avatar is set, which also replaces an avatar left from an
        // earlier user.
        if (!TextUtils.isEmpty(logoUrl)) {
            Glide.with(activity).load(logoUrl).into(avatarView);
        } else {
            avatarView.setImageResource(R.drawable.somebody);
        }
        // When the page is the user's own, the title does not use the nickname.
        titleView.setText(isSelf ? activity.getString(R.string.share_my_page)
                : activity.getString(R.string.share_user_page, this.nickname));
        show();
    }

    private void share() {
        String text = activity.getString(R.string.share_user_text, nickname, userName);
        // The description is added on a second line only when it is not empty.
        if (!TextUtils.isEmpty(description)) {
            text = text + "\n" + description;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        // If no activity can take the chooser intent, the ActivityNotFoundException is only
        // printed and nothing is shared.
        try {
            activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
