// Stand-in for XTabLayout (com.androidkun.xtablayout, not served by Maven Central): a row of text
// tabs, added one by one or one per page title of a ViewPager. Each tab shows its title whole on one
// line; the tabs share the width that is left, and scroll sideways when they are wider than it.
// Tapping a tab selects it (and shows its page); a selection tells the listeners (a: selected,
// b: unselected, c: selected again). The tabs' text colours, unselected and selected, come from the
// layout's xTabTextColor and xTabSelectedTextColor.
package com.androidkun.xtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ccvideo.R;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void a(Tab tab);

        void b(Tab tab);

        void c(Tab tab);
    }

    public static final class Tab {
        private final XTabLayout parent;
        private final TextView view;
        private CharSequence text;

        Tab(XTabLayout parent) {
            this.parent = parent;
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(padding, 0, padding, 0);
            if (parent.textColors != null) {
                view.setTextColor(parent.textColors);
            }
            view.setOnClickListener(v -> f());
        }

        /** Sets the tab's text. */
        public Tab a(CharSequence text) {
            this.text = text;
            view.setText(text);
            return this;
        }

        /** The tab's text. */
        public CharSequence e() {
            return text;
        }

        /** Selects this tab. */
        public void f() {
            parent.select(parent.tabs.indexOf(this));
        }
    }

    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final List<Tab> tabs = new ArrayList<>();
    private int selected = -1;
    private ViewPager pager;
    private ColorStateList textColors;
    private final LinearLayout strip;

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XTabLayout);
        if (a.hasValue(R.styleable.XTabLayout_xTabTextColor)) {
            int normal = a.getColor(R.styleable.XTabLayout_xTabTextColor, 0);
            textColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{a.getColor(R.styleable.XTabLayout_xTabSelectedTextColor, normal), normal});
        }
        a.recycle();
    }

    /** How many tabs share the width. */
    public void setxTabDisplayNum(int count) {
        strip.setWeightSum(count);
    }

    public void a(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    /** A new tab, not yet added. */
    public Tab a() {
        return new Tab(this);
    }

    /** Adds the tab at the end; the first tab added is selected. */
    public void a(Tab tab) {
        add(tab);
        if (tabs.size() == 1) {
            select(0);
        }
    }

    /** Removes every tab. */
    public void b() {
        strip.removeAllViews();
        tabs.clear();
        selected = -1;
    }

    public Tab a(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selected;
    }

    public void setupWithViewPager(final ViewPager pager) {
        b();
        this.pager = pager;
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            add(a().a(pager.getAdapter().getPageTitle(i)));
        }
        selected = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != selected) {
                    select(position);
                }
            }
        });
    }

    /** Puts the tab at the end of the strip, as wide as its title and with a share of the width left. */
    private void add(Tab tab) {
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
    }

    private void select(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        if (index == selected) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.c(tabs.get(index));
            }
            return;
        }
        int previous = selected;
        selected = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).view.setSelected(i == index);
        }
        if (pager != null && pager.getCurrentItem() != index) {
            pager.setCurrentItem(index);
        }
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            if (previous >= 0 && previous < tabs.size()) {
                l.b(tabs.get(previous));
            }
            l.a(tabs.get(index));
        }
    }
}
