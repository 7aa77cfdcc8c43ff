// Stand-in for OkGo (com.lzy.okgo, not served by Maven): a request's own headers.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/** Headers for one request; put replaces a header of the same name. */
public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }
}
