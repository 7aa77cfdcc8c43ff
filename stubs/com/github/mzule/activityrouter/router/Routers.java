// Stand-in for ActivityRouter (com.github.mzule.activityrouter): the extra under which a page
// opened through a route finds the route's url.
package com.github.mzule.activityrouter.router;

public final class Routers {
    public static final String KEY_RAW_URL = "com.github.mzule.activityrouter.router.KeyRawUrl";

    private Routers() {
    }
}
