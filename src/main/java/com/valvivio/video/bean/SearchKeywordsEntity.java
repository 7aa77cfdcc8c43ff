/*
 * Wraps the keyword list; getKeywords returns the stored list itself, possibly null.
 */
package com.valvivio.video.bean;

import java.util.List;

/** The hot search keywords. */
public class SearchKeywordsEntity {
    private List<String> keywords;

    public List<String> getKeywords() {
        return keywords;
    }
}
