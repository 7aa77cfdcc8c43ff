/*
 * Holds a tab's title and the fragment shown under it; getTabs implementations build lists of
 * these.
 */
package com.valvivio.video.fragment.version_new;

import androidx.fragment.app.Fragment;

public class TabItem {

    private String title;
    private Fragment fragment;

    public TabItem(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
