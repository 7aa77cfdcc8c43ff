package com.valvivio.video.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.SessionCleaner;

/**
 * The app's key-value store, kept in one SharedPreferences file: the signed-in user's session
 * (name, session id, logo, IM user), the login flags, and the server parameters and caches that
 * the screens read back by key.
 * <p>
 * Values are read leniently: a key written as one type (say the String "1") can be read as
 * another (getInt gives 1), so a server field that changes type does not break the readers.
 */
public class UserPrefs {

    public static final String PREF_NAME = "user_prefs";

    private static final String KEY_USER_NAME = "key_user_name";
    private static final String KEY_LOGIN_USER_NAME = "key_login_user_name";
    private static final String KEY_SESSION_ID = "key_session_id";
    private static final String KEY_LOGO_URL = "key_logo_url";
    private static final String KEY_IM_USER = "key_im_user";
    private static final String KEY_IS_LOGIN = "key_is_login";
    private static final String KEY_FIRST_RUN = "key_first_run";
    private static final String KEY_CHAT_USER = "key_current_chat_user";

    private static volatile UserPrefs instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private UserPrefs(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        preferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static UserPrefs getInstance(Context context) {
        if (context == null) {
            return getInstance();
        }
        UserPrefs current = instance;
        if (current == null || !sameApplication(current, context)) {
            synchronized (UserPrefs.class) {
                current = instance;
                if (current == null || !sameApplication(current, context)) {
                    current = new UserPrefs(context);
                    instance = current;
                }
            }
        }
        return current;
    }

    /**
     * The store of the running application.
     */
    public static UserPrefs getInstance() {
        UserPrefs current = instance;
        if (current != null) {
            return current;
        }
        Context app = YZBApplication.getInstance();
        if (app == null) {
            throw new IllegalStateException("UserPrefs used before the application was created");
        }
        return getInstance(app);
    }

    public static UserPrefs get(Context context) {
        return getInstance(context);
    }

    private static boolean sameApplication(UserPrefs prefs, Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return prefs.appContext == app;
    }

    // ---- plain values ----

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        Object value = raw(key);
        if (value == null) {
            return defaultValue;
        }
        return value instanceof String ? (String) value : String.valueOf(value);
    }

    /**
     * The value of the key as text, "" when it is not set.
     */
    public String get(String key) {
        return getString(key, "");
    }

    /**
     * The value of the key as text, "" when it is not set.
     */
    public String getValue(String key) {
        return getString(key, "");
    }

    public int getInt(String key, int defaultValue) {
        Object value = raw(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object value = raw(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = raw(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
                return false;
            }
        }
        return defaultValue;
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public void put(String key, long value) {
        putLong(key, value);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public void put(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    /**
     * Stores a value of any type: numbers and booleans as themselves, text as text, anything
     * else as its JSON. A null value removes the key.
     */
    public void put(String key, Object value) {
        if (value == null) {
            remove(key);
        } else if (value instanceof String) {
            putString(key, (String) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            putInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            put(key, ((Number) value).floatValue());
        } else if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof CharSequence) {
            putString(key, value.toString());
        } else {
            putString(key, JsonUtils.toJson(value));
        }
    }

    public void putObject(String key, Object value) {
        put(key, value);
    }

    /** The object stored as JSON under the key, null when none is. */
    public <T> T getObject(String key, Class<T> type) {
        String json = getString(key, null);
        return json == null ? null : JsonUtils.fromJson(json, type);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    private Object raw(String key) {
        if (key == null) {
            return null;
        }
        try {
            return preferences.getAll().get(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- the signed-in user ----

    /**
     * Keeps the session of a user who has just signed in, and marks the store as signed in.
     */
    public void saveUser(User user) {
        if (user == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (!TextUtils.isEmpty(user.getName())) {
            editor.putString(KEY_USER_NAME, user.getName());
            editor.putString(KEY_LOGIN_USER_NAME, user.getName());
        }
        if (!TextUtils.isEmpty(user.getSessionid())) {
            editor.putString(KEY_SESSION_ID, user.getSessionid());
        }
        editor.putString(KEY_LOGO_URL, user.getLogourl());
        if (!TextUtils.isEmpty(user.getNew_imuser())) {
            editor.putString(KEY_IM_USER, user.getNew_imuser());
        }
        editor.putBoolean(KEY_IS_LOGIN, true);
        editor.apply();
    }

    public String getUserName() {
        return getString(KEY_USER_NAME, "");
    }

    public void setUserName(String name) {
        putString(KEY_USER_NAME, name);
    }

    /**
     * The name last used to sign in on this device.
     */
    public void setLoginUserName(String name) {
        putString(KEY_LOGIN_USER_NAME, name);
    }

    public String getSessionId() {
        return getString(KEY_SESSION_ID, "");
    }

    public void setLogoUrl(String logoUrl) {
        putString(KEY_LOGO_URL, logoUrl);
    }

    public String getImUser() {
        return getString(KEY_IM_USER, "");
    }

    /**
     * True while a user is signed in: the login flag is set and a session id is kept.
     */
    public boolean isLogin() {
        return getBoolean(KEY_IS_LOGIN, false) && !TextUtils.isEmpty(getSessionId());
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public void setLogin(boolean login) {
        putBoolean(KEY_IS_LOGIN, login);
    }

    /** Records a sign-out (or its end): the splash then does not restore the session. */
    public void setLogout(boolean logout) {
        putBoolean(SessionCleaner.KEY_IS_LOGOUT, logout);
        setLogin(!logout);
    }

    public void setFirstRun(boolean firstRun) {
        putBoolean(KEY_FIRST_RUN, firstRun);
    }

    /**
     * The key that signs the app's requests: the login session (SingleChatActivity sends it as the
     * "sessionid"); empty before login and after a logout, when requests are signed with the guest
     * key (the server has no key for an ended session).
     */
    public String getAppKey() {
        return isLogin() ? getSessionId() : "";
    }

    // ---- the open chat ----

    /**
     * Records the IM user whose chat is open, until {@link #release()}.
     */
    public void setChatUser(String imUser) {
        putString(KEY_CHAT_USER, imUser);
    }

    /**
     * Forgets the open chat recorded by {@link #setChatUser(String)}.
     */
    public void release() {
        remove(KEY_CHAT_USER);
    }
}
