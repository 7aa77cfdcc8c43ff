// Stand-in for Android-ViewPagerIndicator's TitlePageIndicator (com.viewpagerindicator): Maven
// Central serves that library only as an apklib, which this build cannot take. The pages that
// hold it leave it unused, so it is a plain view.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TitlePageIndicator extends View {
    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
