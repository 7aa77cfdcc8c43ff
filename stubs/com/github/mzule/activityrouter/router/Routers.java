// Stand-in for ActivityRouter (URL routing to activities): a route URL opens the app's activity
// whose intent filter takes it, as a deep link does.
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class Routers {
    /** The extra under which the opened activity finds the URL it was opened by. */
    public static final String KEY_RAW_URL = "com.github.mzule.activityrouter.router.KeyRawUrl";

    private Routers() {
    }

    /** The intent that opens the URL in this app, or null when no activity takes it. */
    public static Intent resolve(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName());
        intent.putExtra(KEY_RAW_URL, url);
        return intent.resolveActivity(context.getPackageManager()) == null ? null : intent;
    }
}
