package com.valvivio.video.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities and keeps the one in front (its class name, and the activity while
 * it is alive, for prompts that are not started by a screen).
 */
public class ActivityState implements Application.ActivityLifecycleCallbacks {

    private static final ActivityState INSTANCE = new ActivityState();

    /** Class name of the activity created or resumed last; null when none is left. */
    public static volatile String currentActivityName;

    private WeakReference<Activity> current = new WeakReference<>(null);

    private ActivityState() {
    }

    /**
     * The activity created or resumed last, while it is not finishing; null otherwise.
     */
    public synchronized Activity getCurrentActivity() {
        Activity activity = current.get();
        return activity == null || activity.isFinishing() || activity.isDestroyed() ? null : activity;
    }

    public static ActivityState getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivityName = activity.getClass().getName();
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        currentActivityName = activity.getClass().getName();
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        if (current.get() == activity) {
            current = new WeakReference<>(null);
            currentActivityName = null;
        }
    }
}
