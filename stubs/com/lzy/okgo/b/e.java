// Stand-in for OkGo (com.lzy.okgo, not served by Maven): the callback that receives the whole reply.
package com.lzy.okgo.b;

import com.google.gson.JsonElement;

/**
 * Entity callback: parses the whole reply (retval, reterr and retinfo together) into the type
 * argument, which carries those fields itself, and always hands it to onSuccess; the caller
 * reads the retval. A retval other than "ok" is also reported to onErrorInfo after onSuccess.
 * See {@link AbsCallback}.
 */
public abstract class e<T> extends AbsCallback<T> {

    @Override
    public Reply<T> convertReply(String json) throws Exception {
        JsonElement root = parseRoot(json);
        String retval = retval(root);
        T body = toBody(root, json);
        if (retval != null && !"ok".equals(retval)) {
            return new Reply<>(true, body, retval, reterr(root, retval));
        }
        return new Reply<>(true, body, null, null);
    }
}
