package com.valvivio.video.utils.startup;

import android.app.Application;

import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.LogUtils;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * App-wide set-up that has to be in place before the first screen: the preferences store is
 * opened on the application context, and errors that an Rx stream raises after its subscriber
 * has gone are logged instead of crashing the app. Runs once; later calls do nothing.
 */
public class AppInitializer {

    private static boolean initialized;

    private AppInitializer() {
    }

    public static synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        UserPrefs.getInstance(application);
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Throwable cause = throwable instanceof UndeliverableException && throwable.getCause() != null
                        ? throwable.getCause() : throwable;
                LogUtils.error("AppInitializer", "undeliverable Rx error", cause);
            }
        });
    }
}
