/*
 * Pages through a caller-supplied list of ready-made views: instantiateItem adds the view to the
 * ViewPager and returns that same view as the page key, and destroyItem removes it. These are the
 * View-based overloads, so the container must be a ViewPager for the casts to work.
 */
package com.valvivio.video.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 视图管理适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;// 界面列表

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));// 添加页卡
        return views.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));// 删除页卡
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the view itself as the page
        // object.
        return view == object;
    }
}
