/*
 * Binds AbstractBaseRvFragment's pull-to-load view for ButterKnife and clears it on unbind. The
 * lookup throws if the layout lacks that id, and a second unbind throws because the target is
 * already cleared.
 */
package com.valvivio.video.fragment.version_new;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.recycler.PullToLoadView;

public class AbstractBaseRvFragment_ViewBinding implements Unbinder {
  private AbstractBaseRvFragment target;

  public AbstractBaseRvFragment_ViewBinding(AbstractBaseRvFragment target, View source) {
    this.target = target;

    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pull_load_view, "field 'mPullToLoadView'", PullToLoadView.class);
  }

  @Override
  public void unbind() {
    AbstractBaseRvFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToLoadView = null;
  }
}
