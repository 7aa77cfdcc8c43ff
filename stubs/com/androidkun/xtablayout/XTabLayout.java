// Stand-in for XTabLayout (com.androidkun.xtablayout, not served by Maven Central): a row of text
// tabs over a ViewPager, one per page title. Tapping a tab shows its page; turning pages moves the
// selection and tells the listeners (a: selected, b: unselected, c: selected again).
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void a(Tab tab);

        void b(Tab tab);

        void c(Tab tab);
    }

    public static final class Tab {
        private final CharSequence text;

        Tab(CharSequence text) {
            this.text = text;
        }

        /** The tab's text. */
        public CharSequence e() {
            return text;
        }
    }

    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final List<Tab> tabs = new ArrayList<>();
    private int selected = -1;

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** How many tabs share the width. */
    public void setxTabDisplayNum(int count) {
        setWeightSum(count);
    }

    public void a(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void setupWithViewPager(final ViewPager pager) {
        removeAllViews();
        tabs.clear();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            Tab tab = new Tab(pager.getAdapter().getPageTitle(i));
            tabs.add(tab);
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(tab.e());
            view.setOnClickListener(v -> {
                if (index == selected) {
                    for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                        l.c(tabs.get(index));
                    }
                } else {
                    pager.setCurrentItem(index);
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        selected = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == selected || position >= tabs.size()) {
                    return;
                }
                int previous = selected;
                selected = position;
                for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                    if (previous >= 0 && previous < tabs.size()) {
                        l.b(tabs.get(previous));
                    }
                    l.a(tabs.get(position));
                }
            }
        });
    }
}
