/*
 * Assigns the tab strip and pager of a BasePagesFragment's layout to its fields, and fails if
 * either id is missing or the view has the wrong type.
 */
package com.valvivio.video.fragment.yaomei;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.ccvideo.R;

public class BasePagesFragment_ViewBinding implements Unbinder {
  private BasePagesFragment target;

  public BasePagesFragment_ViewBinding(BasePagesFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", XTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BasePagesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
