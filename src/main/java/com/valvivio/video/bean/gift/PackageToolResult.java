package com.valvivio.video.bean.gift;

/** The whole answer of the backpack list. */
public class PackageToolResult {
    private String retval;
    private PackageToolArrayEntity retinfo;

    public PackageToolArrayEntity getRetinfo() {
        return retinfo;
    }
}
