// Stand-in for SmartRefreshLayout (old package; ClassicsFooter): the classic text footer, with
// its setters under the obfuscated names its callers use.
package com.scwang.smartrefresh.layout.old.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.internal.ClassicsFooterView;
import com.scwang.smartrefresh.layout.old.a.f;

public class ClassicsFooter extends ClassicsFooterView implements f {
    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setAccentColor(color): the text color. */
    public ClassicsFooter a(int color) {
        setAccentColor(color);
        return this;
    }

    /** setTextSizeTitle(sizeSp) */
    public ClassicsFooter a(float sizeSp) {
        setTextSizeTitle(sizeSp);
        return this;
    }

    /** setPrimaryColor(color): the background color. */
    public ClassicsFooter b(int color) {
        setPrimaryColor(color);
        return this;
    }
}
