package com.valvivio.video.bean;

import java.util.List;

/** A page of backpack records; next is where the following page starts. */
public class PackageRecordEntityArray {
    private List<PackageRecordEntity> list;
    private int count;
    private int next;

    public List<PackageRecordEntity> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }

    public int getNext() {
        return next;
    }
}
