package com.valvivio.video.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.valvivio.video.prefs.UserPrefs;

/**
 * The share sheet (a bottom sheet whose items are the share channels: R.id.menu_share opens the
 * system share, R.id.menu_share_copy_url copies the link) and the links that a share carries.
 */
public class DialogUtils {

    /** The preference that holds the page shared when a share has no page of its own. */
    private static final String KEY_SPECIAL_SHARE_URL = "key_special_share_url";
    /** The query parameter that names the user who shared a link. */
    private static final String SHARE_USER_PARAM = "share_user";

    private DialogUtils() {
    }

    /**
     * A bottom sheet builder holding the share channels; the caller adds the title and the click
     * listener, which gets the channel's id as {@code which}.
     */
    public static BottomSheet.Builder createShareSheetBuilder(Activity activity) {
        return new BottomSheet.Builder(activity)
                .sheet(R.id.menu_share, activity.getString(R.string.utils_share_system))
                .sheet(R.id.menu_share_copy_url, activity.getString(R.string.utils_share_copy_url));
    }

    public static ShareSheet with(Activity activity) {
        return new ShareSheet(activity);
    }

    /**
     * The link to share: the url with the sharing user's name added as {@value #SHARE_USER_PARAM}
     * (when a user is signed in and the url does not carry it yet). An empty url stays empty.
     */
    public static String buildShareUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String userName = UserPrefs.getInstance().getUserName();
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(userName) || uri.isOpaque() || uri.getQueryParameter(SHARE_USER_PARAM) != null) {
            return url;
        }
        return uri.buildUpon().appendQueryParameter(SHARE_USER_PARAM, userName).build().toString();
    }

    /**
     * The link to share for the url; an empty url shares the app's share page from the server
     * parameters.
     */
    public static String formatUrl(String url) {
        String target = TextUtils.isEmpty(url) ? UserPrefs.getInstance().getString(KEY_SPECIAL_SHARE_URL) : url;
        return buildShareUrl(target);
    }

    /**
     * Builds the share sheet step by step: {@code with(activity).create().title(...).onClick(...)
     * .build().show()}.
     */
    public static class ShareSheet {

        private final Activity activity;
        private BottomSheet.Builder builder;

        ShareSheet(Activity activity) {
            this.activity = activity;
        }

        public ShareSheet create() {
            builder = createShareSheetBuilder(activity);
            return this;
        }

        public ShareSheet title(int titleRes) {
            builder().title(titleRes);
            return this;
        }

        public ShareSheet onClick(DialogInterface.OnClickListener listener) {
            builder().listener(listener);
            return this;
        }

        public BottomSheet build() {
            return builder().build();
        }

        private BottomSheet.Builder builder() {
            if (builder == null) {
                create();
            }
            return builder;
        }
    }
}
