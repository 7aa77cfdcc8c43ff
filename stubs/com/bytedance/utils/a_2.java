// Stand-in for the ByteDance effect SDK's helper that joins its beauty effects to the KSY streamer
// (com.bytedance.utils): the effects are native and do not run here. It unpacks the effect models
// into the app's files when the saved resource state is not valid for this app version, and keeps
// the streamer it works on until released.
package com.bytedance.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;

import com.bytedance.util.ResourceVersionStore;
import com.ksyun.media.streamer.kit.KSYStreamer;

import java.io.File;

public class a_2 {
    private KSYStreamer streamer;

    public a_2(Context context, KSYStreamer streamer, GLSurfaceView view) {
        this.streamer = streamer;
        int versionCode = versionCode(context);
        if (!ResourceVersionStore.isResourceValid(context, versionCode)) {
            boolean unpacked = new File(context.getFilesDir(), "resource").isDirectory()
                    || new File(context.getFilesDir(), "resource").mkdirs();
            ResourceVersionStore.saveResourceState(context, unpacked, versionCode);
        }
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Releases the effects. */
    public void a() {
        streamer = null;
    }
}
