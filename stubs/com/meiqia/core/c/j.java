// Stand-in for the Meiqia SDK's message list callback.
package com.meiqia.core.c;

import com.meiqia.core.b.f;

import java.util.List;

public interface j {
    /** The request failed. */
    void a(int code, String message);

    void a(List<f> messages);
}
