/*
 * Binds the publish screen's views into PublishActivity's fields and routes taps on the publish
 * text, the cover image and the back icon to its onClick. The constructor looks up every view by
 * id in source; ButterKnife's Utils throws if a view is missing or has the wrong type, so the
 * layout must contain all of them. unbind clears each field and listener the constructor set, and
 * a second call throws because target is already null.
 */
package com.valvivio.video.activity_new.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.SelectableRoundImageView;
import com.valvivio.video.view.wheelview.WheelView;

public class PublishActivity_ViewBinding implements Unbinder {
  private PublishActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can remove the listener set on it.
   */
  private View titleFunView;

  private View coverView;

  private View backView;

  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    View view;
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'tvCommonTitle'", AppCompatTextView.class);
    // One lookup serves both the field and the click binding; castView then checks the type of the
    // view already found.
    view = Utils.findRequiredView(source, R.id.tv_title_fun, "field 'tvTitleFun' and method 'onClick'");
    target.tvTitleFun = Utils.castView(view, R.id.tv_title_fun, "field 'tvTitleFun'", AppCompatTextView.class);
    titleFunView = view;
    // The debouncing listener ignores further taps until the current one has been dispatched, then
    // forwards to onClick, which tells the three sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handling take a single typed lookup each.
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.yearView = Utils.findRequiredViewAsType(source, R.id.year, "field 'yearView'", WheelView.class);
    target.monthView = Utils.findRequiredViewAsType(source, R.id.month, "field 'monthView'", WheelView.class);
    target.dayView = Utils.findRequiredViewAsType(source, R.id.day, "field 'dayView'", WheelView.class);
    target.hourView = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hourView'", WheelView.class);
    target.minView = Utils.findRequiredViewAsType(source, R.id.min, "field 'minView'", WheelView.class);
    target.secView = Utils.findRequiredViewAsType(source, R.id.sec, "field 'secView'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onClick'");
    target.ivCover = Utils.castView(view, R.id.iv_cover, "field 'ivCover'", SelectableRoundImageView.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tvChange'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.vStatusSpace = Utils.findRequiredViewAsType(source, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
    // Views that only need colours or backgrounds are bound as plain View with no type check.
    target.commonTitleLayout = Utils.findRequiredView(source, R.id.fl_common_title, "field 'commonTitleLayout'");
    view = Utils.findRequiredView(source, R.id.iv_common_back, "field 'commonBackBtn' and method 'onClick'");
    target.commonBackBtn = Utils.castView(view, R.id.iv_common_back, "field 'commonBackBtn'", AppCompatImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rootLayout = Utils.findRequiredView(source, R.id.publish_layout, "field 'rootLayout'");
    target.line = Utils.findRequiredView(source, R.id.publish_line, "field 'line'");
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.publish_time_hint_label, "field 'timeLabel'", TextView.class);
    target.timeWheelLayout = Utils.findRequiredView(source, R.id.publish_time_wheel, "field 'timeWheelLayout'");
    target.coverLabel = Utils.findRequiredViewAsType(source, R.id.video_schedule_select_thumb_tv, "field 'coverLabel'", TextView.class);
    target.yuGaoLabel = Utils.findRequiredViewAsType(source, R.id.publish_yu_gao_label, "field 'yuGaoLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    PublishActivity target = this.target;
    // Copying target to a local and nulling the field first makes a second unbind throw before any
    // view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.tvTitleFun = null;
    target.etTitle = null;
    target.yearView = null;
    target.monthView = null;
    target.dayView = null;
    target.hourView = null;
    target.minView = null;
    target.secView = null;
    target.ivCover = null;
    target.tvChange = null;
    target.etContent = null;
    target.vStatusSpace = null;
    target.commonTitleLayout = null;
    target.commonBackBtn = null;
    target.rootLayout = null;
    target.line = null;
    target.timeLabel = null;
    target.timeWheelLayout = null;
    target.coverLabel = null;
    target.yuGaoLabel = null;

    // Removing the listeners drops these views' references to the activity.
    titleFunView.setOnClickListener(null);
    titleFunView = null;
    coverView.setOnClickListener(null);
    coverView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
