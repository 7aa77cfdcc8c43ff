// Stand-in for OkGo (com.lzy.okgo, not served by Maven): the app's JSON callback.
package com.lzy.okgo.b;

import com.google.gson.JsonElement;

/**
 * JSON callback: parses the reply's {@code retinfo} into the type argument and hands it to
 * onSuccess when retval is "ok"; any other retval goes to onErrorInfo / onLotusError. See
 * {@link AbsCallback} for the reply format and the order of calls.
 */
public abstract class g<T> extends AbsCallback<T> {

    protected g() {
        super();
    }

    /** For a callback whose body type is known only at run time. */
    protected g(java.lang.reflect.Type bodyType) {
        super(bodyType);
    }

    @Override
    public Reply<T> convertReply(String json) throws Exception {
        JsonElement root = parseRoot(json);
        String retval = retval(root);
        if (retval == null) {
            // Not the envelope: the reply is the payload itself.
            return new Reply<>(true, toBody(root, json), null, null);
        }
        if (!"ok".equals(retval)) {
            return new Reply<>(false, null, retval, reterr(root, retval));
        }
        return new Reply<>(true, toBody(root.getAsJsonObject().get("retinfo"), retval), null, null);
    }
}
