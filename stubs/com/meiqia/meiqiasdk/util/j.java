// Stand-in for the Meiqia SDK's chat intent builder (MQIntentBuilder).
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class j {
    private final Intent intent = new Intent();

    /**
     * Context ignored: the intent names no activity, unlike the SDK's builder, which targets its
     * chat screen.
     */
    public j(Context context) {
    }

    public j a(HashMap<String, String> clientInfo) {
        intent.putExtra("clientInfo", clientInfo);
        return this;
    }

    public j a(String customizedId) {
        intent.putExtra("customizedId", customizedId);
        return this;
    }

    public Intent a() {
        return intent;
    }
}
