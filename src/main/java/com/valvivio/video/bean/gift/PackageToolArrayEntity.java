package com.valvivio.video.bean.gift;

import java.util.List;

/** A page of the user's backpack tools. */
public class PackageToolArrayEntity {
    private List<PackageToolEntity> list;

    public List<PackageToolEntity> getList() {
        return list;
    }
}
