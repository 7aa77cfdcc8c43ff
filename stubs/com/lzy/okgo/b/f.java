// Stand-in for OkGo (com.lzy.okgo, not served by Maven): the app's Lotus callback.
package com.lzy.okgo.b;

/**
 * Lotus callback, the one used with executeLotus and with most ApiClient calls: reads the reply
 * as {@link g} does (retinfo into the type argument on "ok"); a server error arrives as
 * onErrorInfo(retval, reterr) and then onLotusError(code, message). See {@link AbsCallback} for
 * the reply format and the order of calls.
 */
public abstract class f<T> extends g<T> {
}
