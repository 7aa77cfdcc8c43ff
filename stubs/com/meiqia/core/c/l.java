// Stand-in for the Meiqia SDK's init callback.
package com.meiqia.core.c;

public interface l {
    void a(String clientId);

    /** The init failed. */
    void a(int code, String message);
}
