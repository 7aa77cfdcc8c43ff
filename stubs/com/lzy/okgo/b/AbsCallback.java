// Stand-in for OkGo (com.lzy.okgo, not served by Maven): the base of the request callbacks e, f and g.
package com.lzy.okgo.b;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the request callbacks. Callers subclass {@link e}, {@link f} or {@link g} with a
 * concrete type argument ({@code new f<UserFullEntity>() {...}}); that type argument, read from
 * the generic superclass, is what the reply is parsed into (with Gson).
 *
 * <h3>Reply format</h3>
 * The server answers every call with JSON
 * <pre>{"retval": "ok" | "&lt;error code&gt;", "reterr": "&lt;message&gt;", "retinfo": &lt;payload&gt;}</pre>
 * <ul>
 * <li>{@link g} and {@link f} parse {@code retinfo} into the type argument. For {@code String}
 *     the payload is handed over as text: a JSON string as its value, any other JSON as its
 *     source, and a missing or null {@code retinfo} as the {@code retval} ("ok"). A missing or
 *     null payload of any other type gives a null body. A reply that has no {@code retval} at all
 *     is taken as the payload itself.</li>
 * <li>{@link e} parses the whole reply into the type argument (an entity with its own
 *     retval/retinfo fields) and always hands it to {@link #onSuccess}; the caller checks the
 *     retval.</li>
 * </ul>
 *
 * <h3>Order of calls (all on the main thread)</h3>
 * {@link #onStart} (before the request goes out), then one of
 * <ul>
 * <li>retval "ok": {@link #onSuccess};</li>
 * <li>any other retval (a server error): {@link #onErrorInfo}(retval, reterr), whose default
 *     shows reterr as a toast when {@link #enableErrorToast()} is true and then calls
 *     {@link #onLotusError}(code, message) with code = retval as a number (0 when it is not a
 *     number) and message = retval when retval is a symbolic code such as
 *     "E_USER_FOLLOW_SELF", else reterr. For {@link e}, {@link #onSuccess} gets the parsed
 *     reply first;</li>
 * <li>no HTTP answer, an HTTP status other than 2xx, or a reply that does not parse:
 *     {@link #onError}, with the exception in the response;</li>
 * </ul>
 * then {@link #onFinish}. A request cancelled by tag (OkGo.cancelTag) calls nothing more.
 */
public abstract class AbsCallback<T> {

    private static final String TAG = "OkGo";

    protected static final Gson GSON = new Gson();

    private final Type bodyType;

    protected AbsCallback() {
        bodyType = resolveBodyType(getClass());
    }

    /** For a callback whose body type is known only at run time. */
    protected AbsCallback(Type bodyType) {
        this.bodyType = bodyType == null ? Object.class : bodyType;
    }

    /** The type the reply is parsed into: the type argument given by the subclass. */
    public Type getBodyType() {
        return bodyType;
    }

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    /** Never called: this stand-in keeps no response cache. */
    public void onCacheSuccess(Response<T> response) {
    }

    /** A transport or parse failure; the exception is in the response. */
    public void onError(Response<T> response) {
        Throwable exception = response == null ? null : response.getException();
        Log.w(TAG, "request failed", exception);
    }

    public void onFinish() {
    }

    /**
     * A server error: {@code code} is the reply's retval, {@code message} its reterr (the retval
     * when there is no reterr).
     */
    public void onErrorInfo(String code, String message) {
        if (enableErrorToast() && !TextUtils.isEmpty(message)) {
            Context context = OkGo.getInstance().getContext();
            if (context != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
        onLotusError(lotusCode(code), isNumber(code) ? message : code);
    }

    /**
     * A server error in the Lotus form: the numeric retval (0 for a symbolic one), and the
     * symbolic retval itself or, for a numeric one, the reterr text.
     */
    public void onLotusError(int code, String message) {
    }

    /** Whether a server error's message is shown as a toast; off unless a subclass turns it on. */
    protected boolean enableErrorToast() {
        return false;
    }

    /** Reads the HTTP body of a reply. Runs on OkHttp's thread. */
    public abstract Reply<T> convertReply(String json) throws Exception;

    /** What a reply holds for the callback: a body to hand to onSuccess, a server error, or both. */
    public static final class Reply<T> {
        public final boolean hasBody;
        public final T body;
        public final String errorCode;
        public final String errorMessage;

        public Reply(boolean hasBody, T body, String errorCode, String errorMessage) {
            this.hasBody = hasBody;
            this.body = body;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public boolean isServerError() {
            return errorCode != null;
        }
    }

    // ---- helpers for the subclasses ----

    /** The parsed reply root, or null for an empty body. */
    protected static JsonElement parseRoot(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        return JsonParser.parseString(json);
    }

    /** The retval of an envelope reply, or null when the reply has no retval. */
    protected static String retval(JsonElement root) {
        if (root == null || !root.isJsonObject()) {
            return null;
        }
        JsonElement retval = root.getAsJsonObject().get("retval");
        if (retval == null || retval.isJsonNull()) {
            return null;
        }
        return retval.isJsonPrimitive() ? retval.getAsString() : retval.toString();
    }

    /** The error text of an envelope reply: reterr, else a text retinfo, else the retval. */
    protected static String reterr(JsonElement root, String retval) {
        JsonObject object = root.getAsJsonObject();
        JsonElement reterr = object.get("reterr");
        if (reterr != null && reterr.isJsonPrimitive() && !reterr.getAsString().isEmpty()) {
            return reterr.getAsString();
        }
        JsonElement retinfo = object.get("retinfo");
        if (retinfo != null && retinfo.isJsonPrimitive() && !retinfo.getAsString().isEmpty()) {
            return retinfo.getAsString();
        }
        return retval;
    }

    /** Converts a JSON value into the body type; String bodies get the JSON's text. */
    @SuppressWarnings("unchecked")
    protected T toBody(JsonElement element, String whenAbsent) {
        if (bodyType == String.class) {
            if (element == null || element.isJsonNull()) {
                return (T) whenAbsent;
            }
            return (T) (element.isJsonPrimitive() ? element.getAsString() : element.toString());
        }
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (bodyType == Object.class) {
            return (T) GSON.fromJson(element, Object.class);
        }
        return GSON.fromJson(element, bodyType);
    }

    private static boolean isNumber(String code) {
        if (code == null || code.isEmpty()) {
            return false;
        }
        try {
            Long.parseLong(code.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static int lotusCode(String code) {
        if (!isNumber(code)) {
            return 0;
        }
        long value = Long.parseLong(code.trim());
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
    }

    /**
     * Walks up from the concrete callback class to AbsCallback, following type arguments through
     * generic subclasses, and returns what AbsCallback's T stands for (Object when unknown).
     */
    private static Type resolveBodyType(Class<?> start) {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        Class<?> current = start;
        while (current != null && current != AbsCallback.class) {
            Type superType = current.getGenericSuperclass();
            Class<?> superClass = current.getSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] params = superClass.getTypeParameters();
                for (int i = 0; i < params.length && i < args.length; i++) {
                    bindings.put(params[i], substitute(args[i], bindings));
                }
            }
            current = superClass;
        }
        Type resolved = bindings.get(AbsCallback.class.getTypeParameters()[0]);
        if (resolved == null || resolved instanceof TypeVariable) {
            return Object.class;
        }
        return resolved;
    }

    private static Type substitute(Type type, Map<TypeVariable<?>, Type> bindings) {
        if (type instanceof TypeVariable) {
            Type bound = bindings.get(type);
            return bound == null ? type : bound;
        }
        if (type instanceof ParameterizedType) {
            final ParameterizedType parameterized = (ParameterizedType) type;
            Type[] args = parameterized.getActualTypeArguments();
            final Type[] resolved = new Type[args.length];
            boolean changed = false;
            for (int i = 0; i < args.length; i++) {
                resolved[i] = substitute(args[i], bindings);
                changed |= resolved[i] != args[i];
            }
            if (!changed) {
                return type;
            }
            return com.google.gson.reflect.TypeToken.getParameterized(parameterized.getRawType(), resolved).getType();
        }
        if (type instanceof GenericArrayType) {
            Type component = substitute(((GenericArrayType) type).getGenericComponentType(), bindings);
            return com.google.gson.reflect.TypeToken.getArray(component).getType();
        }
        return type;
    }
}
