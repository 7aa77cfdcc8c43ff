package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the server stand-in, then the app from its manifest's
 * launcher as a new user would, follows each screen it opens until they settle, prints each
 * activity with the texts it shows and saves a PNG of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTour {

    @Test
    public void run() throws Exception {
        AppDriver.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File folder = new File("target/screens");
        for (int step = 1; intent != null && step <= 10; step++) {
            ActivityController<Activity> controller = AppDriver.start(intent);
            Activity activity = controller.get();
            Intent[] next = new Intent[1];
            AppDriver.idleUntil(() -> (next[0] = AppDriver.nextStarted(activity)) != null, 8000);
            System.out.println("== " + step + ". " + activity.getClass().getName());
            for (String text : AppDriver.texts(activity.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
            Dialog dialog = AppDriver.shownDialog();
            if (dialog != null) {
                System.out.println("   [dialog] " + AppDriver.texts(dialog.getWindow().getDecorView()));
            }
            File png = new File(folder, step + "-" + activity.getClass().getSimpleName() + ".png");
            AppDriver.savePng(activity.getWindow().getDecorView(), png);
            System.out.println("   saved " + png);
            intent = next[0];
        }
    }
}
