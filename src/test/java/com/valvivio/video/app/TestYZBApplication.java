package com.valvivio.video.app;

import com.ccvideo.AppDriver;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app as the tests run it: Robolectric takes this class (Test + the manifest's application
 * class, in its package) in place of YZBApplication. It starts the server stand-in and points the
 * app at it before the app's start reads its server address (ApiUrls.baseUrl is read once, and
 * the first Application of a test run is made before any test's own set-up runs).
 */
public class TestYZBApplication extends YZBApplication {

    @Override
    public void onCreate() {
        AppDriver.server();
        enableButterKnifeClicks();
        freshEventBus();
        super.onCreate();
    }

    /**
     * ButterKnife takes clicks again only when the main looper runs the re-enable it posts after a
     * click; a test that ends before that would leave every bound click of the next tests ignored.
     */
    private static void enableButterKnifeClicks() {
        try {
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The default EventBus outlives a test with its main-thread poster; a post still queued when
     * the looper was reset would leave that poster waiting, and every main-thread event of the next
     * tests undelivered. The bus gets a fresh poster.
     */
    private static void freshEventBus() {
        try {
            org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
            java.lang.reflect.Field support = bus.getClass().getDeclaredField("mainThreadSupport");
            java.lang.reflect.Field poster = bus.getClass().getDeclaredField("mainThreadPoster");
            support.setAccessible(true);
            poster.setAccessible(true);
            poster.set(bus, ((org.greenrobot.eventbus.MainThreadSupport) support.get(bus)).createPoster(bus));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
