// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.footer.ClassicsFooter): the
// classic text footer.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.internal.ClassicsFooterView;

/**
 * Shows only a line of text; the library's footer also has an arrow and a progress image.
 */
public class ClassicsFooter extends ClassicsFooterView implements f {
    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
