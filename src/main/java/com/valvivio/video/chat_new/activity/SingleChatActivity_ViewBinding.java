/*
 * Connects SingleChatActivity's view fields and its shared onViewClick handler to the layout, and
 * clears them on unbind. Every id is looked up in the given source view, by default the window's
 * decor view, and a missing view or wrong type fails at bind time rather than later. Eight
 * clickable views (title function, send, extra send, IM, gift tool, burst gift, back and follow)
 * get a DebouncingOnClickListener that forwards to onViewClick. Each of these views is also kept
 * in its own field so unbind can detach it.
 */
package com.valvivio.video.chat_new.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.bubble.BubbleFigureView;

public class SingleChatActivity_ViewBinding implements Unbinder {
  private SingleChatActivity target;

  private View viewTitleFun;

  private View viewSend;

  private View viewExtraSend;

  private View viewIm;

  private View viewGiftTool;

  private View viewBurstGift;

  private View viewCommonBack;

  private View viewFollow;

  /**
   * Uses the whole window as the search root.
   */
  public SingleChatActivity_ViewBinding(SingleChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SingleChatActivity_ViewBinding(final SingleChatActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is found once, then cast, so the field and
    // the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.iv_title_fun, "field 'mIvTitleFun' and method 'onViewClick'");
    target.mIvTitleFun = Utils.castView(view, R.id.iv_title_fun, "field 'mIvTitleFun'", ImageView.class);
    viewTitleFun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Display-only views are found and typed in a single call and get no listener.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTvTitle'", TextView.class);
    target.mEtChatMsg = Utils.findRequiredViewAsType(source, R.id.et_chat_message_content, "field 'mEtChatMsg'", EditText.class);
    target.mFlContentLayout = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContentLayout'", FrameLayout.class);
    target.mRvMsgList = Utils.findRequiredViewAsType(source, R.id.rv_msg_list, "field 'mRvMsgList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_chat_msg_send, "field 'mButtonSend' and method 'onViewClick'");
    target.mButtonSend = Utils.castView(view, R.id.bt_chat_msg_send, "field 'mButtonSend'", ImageView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_chat_extra_send, "field 'mIvExtraSend' and method 'onViewClick'");
    target.mIvExtraSend = Utils.castView(view, R.id.bt_chat_extra_send, "field 'mIvExtraSend'", ImageView.class);
    viewExtraSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mFlExtra = Utils.findRequiredViewAsType(source, R.id.fl_send_extra_layout, "field 'mFlExtra'", FrameLayout.class);
    target.mRvSendExtraList = Utils.findRequiredViewAsType(source, R.id.rv_msg_extra_list, "field 'mRvSendExtraList'", RecyclerView.class);
    target.mLlFollowContainer = Utils.findRequiredViewAsType(source, R.id.ll_follow_container, "field 'mLlFollowContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.open_im, "field 'mBtnIm' and method 'onViewClick'");
    target.mBtnIm = Utils.castView(view, R.id.open_im, "field 'mBtnIm'", TextView.class);
    viewIm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // This lookup takes its id from com.scmagic.footish.R, while every other lookup uses
    // com.ccvideo.R.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_gift_tool, "field 'mllGiftTool' and method 'onViewClick'");
    // Stored as a plain View, with no cast, because the field needs no specific type.
    target.mllGiftTool = view;
    viewGiftTool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Bound as a plain View with no listener; clicks on it are not routed to onViewClick.
    target.mSendGiftContainer = Utils.findRequiredView(source, R.id.rl_send_gift_container, "field 'mSendGiftContainer'");
    view = Utils.findRequiredView(source, R.id.burst_lucky_gift_ll, "field 'mBurstSendGiftLayout' and method 'onViewClick'");
    target.mBurstSendGiftLayout = Utils.castView(view, R.id.burst_lucky_gift_ll, "field 'mBurstSendGiftLayout'", LinearLayout.class);
    viewBurstGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.bubbleFigureView = Utils.findRequiredViewAsType(source, R.id.bfv, "field 'bubbleFigureView'", BubbleFigureView.class);
    target.mBurstSendGiftText = Utils.findRequiredViewAsType(source, R.id.tv_burst_send_text, "field 'mBurstSendGiftText'", TextView.class);
    target.mSendGiftCountText = Utils.findRequiredViewAsType(source, R.id.send_lucky_gift_count, "field 'mSendGiftCountText'", TextView.class);
    target.mRcvGiftQuantity = Utils.findRequiredViewAsType(source, R.id.gift_quantity_list, "field 'mRcvGiftQuantity'", RecyclerView.class);
    target.mGiftPagerView = Utils.findRequiredViewAsType(source, R.id.gv_user_gift, "field 'mGiftPagerView'", GiftPagerView.class);
    target.mAnimatorFlNotification = Utils.findRequiredViewAsType(source, R.id.animator_fl_notification, "field 'mAnimatorFlNotification'", ViewGroup.class);
    // Back and follow have no field, only a listener, so they exist here just to reach
    // onViewClick.
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
    viewCommonBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_follow_btn, "method 'onViewClick'");
    viewFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SingleChatActivity target = this.target;
    // Guards against a second unbind: target is cleared on the first call, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all 21 view fields set in the constructor, so the activity no longer holds layout
    // views after unbinding.
    target.mIvTitleFun = null;
    target.mTvTitle = null;
    target.mEtChatMsg = null;
    target.mFlContentLayout = null;
    target.mRvMsgList = null;
    target.mButtonSend = null;
    target.mIvExtraSend = null;
    target.mFlExtra = null;
    target.mRvSendExtraList = null;
    target.mLlFollowContainer = null;
    target.mBtnIm = null;
    target.smartRefreshLayout = null;
    target.mllGiftTool = null;
    target.mSendGiftContainer = null;
    target.mBurstSendGiftLayout = null;
    target.bubbleFigureView = null;
    target.mBurstSendGiftText = null;
    target.mSendGiftCountText = null;
    target.mRcvGiftQuantity = null;
    target.mGiftPagerView = null;
    target.mAnimatorFlNotification = null;

    // Detaches each of the eight listeners, which drops their references to the activity, then
    // releases the view itself.
    viewTitleFun.setOnClickListener(null);
    viewTitleFun = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewExtraSend.setOnClickListener(null);
    viewExtraSend = null;
    viewIm.setOnClickListener(null);
    viewIm = null;
    viewGiftTool.setOnClickListener(null);
    viewGiftTool = null;
    viewBurstGift.setOnClickListener(null);
    viewBurstGift = null;
    viewCommonBack.setOnClickListener(null);
    viewCommonBack = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
  }
}
