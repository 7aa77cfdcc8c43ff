// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.header.ClassicsHeader): the
// classic text header.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.internal.ClassicsHeaderView;

/**
 * Shows only a line of text; the library's header also has an arrow, a progress image and a
 * last-updated time.
 */
public class ClassicsHeader extends ClassicsHeaderView implements g {
    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
