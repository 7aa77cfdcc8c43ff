/*
 * Connects NewRegisterOrRestPasswordActivity's form fields to the views under a root view. The
 * constructor finds each required id, casts the view to the field's type where the field is typed,
 * and stores it on the target. Seven of these views also get a debouncing listener that passes
 * taps to target.onViewClick. unbind is the reverse: it nulls all the fields the constructor set,
 * removes the seven listeners, and throws if it is called again. iv_inviteTag is looked up with an
 * id from com.scmagic.footish.R, and every other id comes from com.ccvideo.R.
 */
package com.valvivio.video.activity_new.activity.password;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.TimeButton;

/**
 * Binds the register / reset password form. Every bound tap goes to onViewClick, which branches
 * on the view id.
 */
public class NewRegisterOrRestPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private NewRegisterOrRestPasswordActivity target;

  /**
   * These view fields exist so unbind can remove the click listeners set in the constructor.
   */
  private View ivCommonBackView;

  private View countryCodeRlView;

  private View tvCountryCodeView;

  private View ivClearNumberView;

  private View sendCodeView;

  private View ivSeePasswordView;

  private View btnNextView;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run.
   */
  public NewRegisterOrRestPasswordActivity_ViewBinding(NewRegisterOrRestPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in declaration order. The first missing id throws, and fields before it stay set
   * on the target.
   */
  public NewRegisterOrRestPasswordActivity_ViewBinding(final NewRegisterOrRestPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Stored as a plain View, with no cast; the layout fields below are handled the same way.
    target.vStatusSpace = Utils.findRequiredView(source, R.id.v_status_space, "field 'vStatusSpace'");
    target.commonLayout = Utils.findRequiredView(source, R.id.common_title_layout, "field 'commonLayout'");
    // findRequiredView throws with this text if the id is absent. The text names both the field
    // and the click method.
    view = Utils.findRequiredView(source, R.id.iv_common_back, "field 'commonBackBtn' and method 'onViewClick'");
    target.commonBackBtn = Utils.castView(view, R.id.iv_common_back, "field 'commonBackBtn'", AppCompatImageView.class);
    ivCommonBackView = view;
    // The debouncing listener lets only one tap through until the main thread resets it, so a
    // double tap on back calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The title is the view with id leftTitle, not the shared common title id.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.leftTitle, "field 'tv_title'", AppCompatTextView.class);
    // The whole country row is clickable, and so is the code text inside it. Both taps reach
    // onViewClick with their own view, so it can tell them apart by id.
    view = Utils.findRequiredView(source, R.id.country_code_rl, "field 'countryLayout' and method 'onViewClick'");
    target.countryLayout = Utils.castView(view, R.id.country_code_rl, "field 'countryLayout'", RelativeLayout.class);
    countryCodeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Country display views are bound without listeners.
    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_countryCode, "field 'tv_countryCode' and method 'onViewClick'");
    target.tv_countryCode = Utils.castView(view, R.id.tv_countryCode, "field 'tv_countryCode'", AppCompatTextView.class);
    tvCountryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_country_name = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tv_country_name'", AppCompatTextView.class);
    // The phone entry itself has no click listener; only the clear icon beside it does.
    target.et_registerPhone = Utils.findRequiredViewAsType(source, R.id.et_registerPhone, "field 'et_registerPhone'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clearNumber, "field 'iv_clearNumber' and method 'onViewClick'");
    target.iv_clearNumber = Utils.castView(view, R.id.iv_clearNumber, "field 'iv_clearNumber'", AppCompatImageView.class);
    ivClearNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The phone, verify-code and password layouts and the four separator lines are bound as
    // untyped views.
    target.layoutPhone = Utils.findRequiredView(source, R.id.layout_phone, "field 'layoutPhone'");
    target.line = Utils.findRequiredView(source, R.id.register_rest_psd_new_line, "field 'line'");
    target.line1 = Utils.findRequiredView(source, R.id.register_rest_psd_new_line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.register_rest_psd_new_line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.register_rest_psd_new_line3, "field 'line3'");
    // The verify-code label and its input; only the send button next to them takes taps.
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'verifyCode'", AppCompatTextView.class);
    target.et_verify_code = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'et_verify_code'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.sendCode, "field 'sendSms' and method 'onViewClick'");
    // Cast to the app's TimeButton, so a layout with a different view type at sendCode fails here.
    target.sendSms = Utils.castView(view, R.id.sendCode, "field 'sendSms'", TimeButton.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.layoutVerifyCode = Utils.findRequiredView(source, R.id.layout_verify_code, "field 'layoutVerifyCode'");
    // The password label and input are bound without listeners, like the other inputs.
    target.passwordLabel = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordLabel'", AppCompatTextView.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_seePassword, "field 'ic_show_psd' and method 'onViewClick'");
    // The show-password icon is a tap target handled in onViewClick.
    target.ic_show_psd = Utils.castView(view, R.id.iv_seePassword, "field 'ic_show_psd'", AppCompatImageView.class);
    ivSeePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClick'");
    // The next button is the last of the seven tap targets.
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", AppCompatButton.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.layoutPsd = Utils.findRequiredView(source, R.id.layout_psd, "field 'layoutPsd'");
    target.parentLayout = Utils.findRequiredView(source, R.id.register_rest_psd_new_footheels, "field 'parentLayout'");
    target.inviteCodeLabel = Utils.findRequiredViewAsType(source, R.id.inviteCode, "field 'inviteCodeLabel'", AppCompatTextView.class);
    target.et_invite_code = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'et_invite_code'", AppCompatEditText.class);
    // The only lookup in this binding that uses com.scmagic.footish.R instead of com.ccvideo.R.
    target.iv_inviteTag = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.iv_inviteTag, "field 'iv_inviteTag'", AppCompatImageView.class);
    target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.invite_layout, "field 'inviteLayout'", RelativeLayout.class);
    // The agreement check box is bound as AppCompatCheckBox with no listener here.
    target.mIsAgree = Utils.findRequiredViewAsType(source, R.id.check, "field 'mIsAgree'", AppCompatCheckBox.class);
    target.mTvbottomTip = Utils.findRequiredViewAsType(source, R.id.tv_bottomTip, "field 'mTvbottomTip'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    NewRegisterOrRestPasswordActivity target = this.target;
    // Guards against a second call; the fields below were already emptied by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means the binding no longer holds the activity.
    this.target = null;

    // Nulls the same fields, in the same order, that the constructor set.
    target.vStatusSpace = null;
    target.commonLayout = null;
    target.commonBackBtn = null;
    target.tv_title = null;
    target.countryLayout = null;
    target.tv_country = null;
    target.tv_countryCode = null;
    target.tv_country_name = null;
    target.et_registerPhone = null;
    target.iv_clearNumber = null;
    target.layoutPhone = null;
    target.line = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.verifyCode = null;
    target.et_verify_code = null;
    target.sendSms = null;
    target.layoutVerifyCode = null;
    target.passwordLabel = null;
    target.et_password = null;
    target.ic_show_psd = null;
    target.btn_next = null;
    target.layoutPsd = null;
    target.parentLayout = null;
    target.inviteCodeLabel = null;
    target.et_invite_code = null;
    target.iv_inviteTag = null;
    target.inviteLayout = null;
    target.mIsAgree = null;
    target.mTvbottomTip = null;

    // Each listener captures target, so removing all seven stops the views from keeping the
    // activity reachable.
    ivCommonBackView.setOnClickListener(null);
    ivCommonBackView = null;
    countryCodeRlView.setOnClickListener(null);
    countryCodeRlView = null;
    tvCountryCodeView.setOnClickListener(null);
    tvCountryCodeView = null;
    ivClearNumberView.setOnClickListener(null);
    ivClearNumberView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    ivSeePasswordView.setOnClickListener(null);
    ivSeePasswordView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
