package com.valvivio.video.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.prefs.UserPrefs;

import java.util.List;
import java.util.Locale;

/**
 * The app's language. The user may pick one of the languages below (kept as a type number in the
 * preferences); with none picked the app follows the system. Contexts and activities are given
 * the picked locale, and requests name it in their Accept-Language header.
 */
public class LocaleUtils {

    /** No language picked: follow the system. */
    public static final int LANGUAGE_SYSTEM = -1;

    private static final String KEY_LANGUAGE_TYPE = "key_language_type";

    /** Locales by type number: 0 simplified Chinese ... 8 Vietnamese. */
    private static final Locale[] LOCALES = {
            Locale.SIMPLIFIED_CHINESE,
            Locale.TRADITIONAL_CHINESE,
            Locale.ENGLISH,
            Locale.JAPANESE,
            Locale.KOREAN,
            Locale.FRENCH,
            Locale.GERMAN,
            new Locale("th"),
            new Locale("vi"),
    };

    private LocaleUtils() {
    }

    public static int getLanguageType(Context context) {
        if (context == null) {
            return LANGUAGE_SYSTEM;
        }
        SharedPreferences preferences = context.getSharedPreferences(UserPrefs.PREF_NAME, Context.MODE_PRIVATE);
        try {
            return preferences.getInt(KEY_LANGUAGE_TYPE, LANGUAGE_SYSTEM);
        } catch (ClassCastException e) {
            return LANGUAGE_SYSTEM;
        }
    }

    /** Keeps the picked language and gives the context's resources (the app's) its locale. */
    @SuppressWarnings("deprecation")
    public static void saveLanguageType(Context context, int type) {
        SharedPreferences preferences = context.getSharedPreferences(UserPrefs.PREF_NAME, Context.MODE_PRIVATE);
        preferences.edit().putInt(KEY_LANGUAGE_TYPE, type).commit();
        Locale locale = getLocale(context);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The locale the app shows: the picked one, or the system's.
     */
    public static Locale getLocale(Context context) {
        int type = getLanguageType(context);
        if (type >= 0 && type < LOCALES.length) {
            return LOCALES[type];
        }
        return systemLocale();
    }

    /**
     * A context whose resources use the picked language; the context itself when none is
     * picked.
     */
    public static Context wrapContext(Context base) {
        if (base == null || getLanguageType(base) == LANGUAGE_SYSTEM) {
            return base;
        }
        Locale locale = getLocale(base);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }

    /**
     * Gives the activity's resources the picked language; nothing changes when none is picked.
     */
    @SuppressWarnings("deprecation")
    public static void applyLanguage(Activity activity) {
        if (activity == null || getLanguageType(activity) == LANGUAGE_SYSTEM) {
            return;
        }
        Locale locale = getLocale(activity);
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        if (locale.equals(configuration.locale)) {
            return;
        }
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void apply(Activity activity) {
        applyLanguage(activity);
    }

    /**
     * The app's language as a tag such as "zh-CN" or "en", for the Accept-Language header.
     */
    public static String getLanguage() {
        Context context = YZBApplication.getInstance();
        Locale locale = context != null ? getLocale(context) : Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? language : language + "-" + country;
    }

    /**
     * Whether the app talks to the development hosts: it does not (the login page keeps its
     * server choice hidden).
     */
    public static boolean isDevEnv() {
        return false;
    }

    /**
     * The name of the process this code runs in; the package name (the main process) when the
     * system does not tell.
     */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid && !TextUtils.isEmpty(process.processName)) {
                        return process.processName;
                    }
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return context.getPackageName();
    }

    @SuppressWarnings("deprecation")
    private static Locale systemLocale() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }
}
