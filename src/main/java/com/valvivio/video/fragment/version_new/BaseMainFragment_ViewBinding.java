/*
 * Binds BaseMainFragment's views by id for ButterKnife and routes taps on the search button and
 * the logo to onClickView, then undoes all of it in unbind. Each lookup throws if the layout lacks
 * the id. The two clickable views are also kept in fields, so unbind can remove their listeners
 * after the target's fields are nulled. A second unbind throws because the target reference is
 * already cleared.
 */
package com.valvivio.video.fragment.version_new;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.ccvideo.R;
import com.viewpagerindicator.TitlePageIndicator;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.NoSlideViewPager;
import com.valvivio.video.view.indicator.MagicIndicator;

public class BaseMainFragment_ViewBinding implements Unbinder {
  private BaseMainFragment target;

  /**
   * Kept so unbind can detach the click listener from the search button.
   */
  private View tabSearchView;

  private View logoView;

  public BaseMainFragment_ViewBinding(final BaseMainFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.person_pager, "field 'mViewPager'", NoSlideViewPager.class);
    target.mTitlePageIndicator = Utils.findRequiredViewAsType(source, R.id.person_indicator, "field 'mTitlePageIndicator'", TitlePageIndicator.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mHomePageTitleBkgRl = Utils.findRequiredView(source, R.id.home_page_title_bkg_rl, "field 'mHomePageTitleBkgRl'");
    target.guideTipView = Utils.findRequiredViewAsType(source, R.id.tip_viewHead, "field 'guideTipView'", GuideTipView.class);
    target.mTvTItle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTvTItle'", TextView.class);
    target.mMagicLayout = Utils.findRequiredView(source, R.id.magic_indicator_layout, "field 'mMagicLayout'");
    target.viewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'viewSpace'");
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.xTablayout, "field 'mTablayout'", XTabLayout.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.iv_home_search, "field 'mSearchView'", ImageView.class);
    // This view is both stored in the field and given a click listener, and the lookup's
    // description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.tab_bar_search_btn, "field 'mTabSearchBtn' and method 'onClickView'");
    target.mTabSearchBtn = view;
    tabSearchView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap starts the search
    // screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo' and method 'onClickView'");
    // castView checks that the found view is a MyUserPhoto before storing it and throws otherwise;
    // the listener goes on the same view.
    target.mIvLogo = Utils.castView(view, R.id.iv_logo, "field 'mIvLogo'", MyUserPhoto.class);
    logoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BaseMainFragment target = this.target;
    // A repeat call throws, and clearing target first means the listener removal below runs only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTitlePageIndicator = null;
    target.mMagicIndicator = null;
    target.mHomePageTitleBkgRl = null;
    target.guideTipView = null;
    target.mTvTItle = null;
    target.mMagicLayout = null;
    target.viewSpace = null;
    target.mTablayout = null;
    target.mSearchView = null;
    target.mTabSearchBtn = null;
    target.mIvLogo = null;

    // Listeners are removed through the kept views, since the target's own fields were already
    // nulled above.
    tabSearchView.setOnClickListener(null);
    tabSearchView = null;
    logoView.setOnClickListener(null);
    logoView = null;
  }
}
