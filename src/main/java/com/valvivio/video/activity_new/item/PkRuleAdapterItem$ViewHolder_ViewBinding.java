/*
 * Fills PkRuleAdapterItem.ViewHolder's title and description fields from an inflated row, and
 * clears both again on unbind, which may run only once.
 */
package com.valvivio.video.activity_new.item;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class PkRuleAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private PkRuleAdapterItem.ViewHolder target;

  public PkRuleAdapterItem$ViewHolder_ViewBinding(PkRuleAdapterItem.ViewHolder target,
      View source) {
    this.target = target;

    // Ids intro_title and intro_desc must exist in the row as TextViews, or the lookup throws.
    target.introTitle = Utils.findRequiredViewAsType(source, R.id.intro_title, "field 'introTitle'", TextView.class);
    target.introDesc = Utils.findRequiredViewAsType(source, R.id.intro_desc, "field 'introDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    PkRuleAdapterItem.ViewHolder target = this.target;
    // Reached on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introTitle = null;
    target.introDesc = null;
  }
}
