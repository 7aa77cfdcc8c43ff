/*
 * Connects the login activity's fields to views in its layout. The constructor finds each view by
 * id inside the given source view and assigns it, cast to the expected type, to the matching
 * field, and unbind clears the same fields. It follows the ButterKnife Unbinder pattern: it is
 * built from the activity and its root view, and unbind may be called only once, when the views
 * are no longer needed.
 */
package com.valvivio.video.activity_new;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class BaseLoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; set to null by unbind, which marks the binding as
   * used.
   */
  private BaseLoginActivity target;

  /**
   * Every lookup is required, so a missing id or a view of the wrong type fails here, with the
   * quoted field name in the error message, before the activity can use any field.
   */
  public BaseLoginActivity_ViewBinding(BaseLoginActivity target, View source) {
    this.target = target;

    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    target.tv_countryCode = Utils.findRequiredViewAsType(source, R.id.tv_countryCode, "field 'tv_countryCode'", TextView.class);
    target.et_registerPhone = Utils.findRequiredViewAsType(source, R.id.et_registerPhone, "field 'et_registerPhone'", TextView.class);
    target.iv_clearNumber = Utils.findRequiredViewAsType(source, R.id.iv_clearNumber, "field 'iv_clearNumber'", ImageView.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);
    target.tv_forgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forgetPassword, "field 'tv_forgetPassword'", TextView.class);
    target.iv_seePassword = Utils.findRequiredViewAsType(source, R.id.iv_seePassword, "field 'iv_seePassword'", ImageView.class);
    target.iv_loginWeixin = Utils.findRequiredViewAsType(source, R.id.iv_loginWeixin, "field 'iv_loginWeixin'", ImageView.class);
    target.iv_loginQQ = Utils.findRequiredViewAsType(source, R.id.iv_loginQQ, "field 'iv_loginQQ'", ImageView.class);
    target.iv_loginWeiBo = Utils.findRequiredViewAsType(source, R.id.iv_loginWeibo, "", ImageView.class);
    target.rl_countryCode = Utils.findRequiredViewAsType(source, R.id.rl_countryCode, "field 'rl_countryCode'", RelativeLayout.class);
    target.rl_phoneNumber = Utils.findRequiredViewAsType(source, R.id.rl_phoneNumber, "field 'rl_phoneNumber'", RelativeLayout.class);
    target.rl_password = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'rl_password'", RelativeLayout.class);
    target.server_choice_sp = Utils.findRequiredViewAsType(source, R.id.server_choice_sp, "field 'server_choice_sp'", Spinner.class);
    target.tv_bottomTip = Utils.findRequiredViewAsType(source, R.id.tv_bottomTip, "field 'tv_bottomTip'", TextView.class);
    target.select_country_tv = Utils.findRequiredViewAsType(source, R.id.select_country_tv, "field 'select_country_tv'", TextView.class);
    target.select_code_msg_tv = Utils.findRequiredViewAsType(source, R.id.select_code_msg_tv, "field 'select_code_msg_tv'", TextView.class);
    // Here the field names differ from the layout ids (check, tv_loginStyle), so renaming either
    // side means changing this line as well.
    target.checkAgree = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkAgree'", AppCompatCheckBox.class);
    target.loginStyle = Utils.findRequiredViewAsType(source, R.id.tv_loginStyle, "field 'loginStyle'", TextView.class);
  }

  /**
   * Clearing every field lets the activity's views be released; the fields must not be read after
   * this call.
   */
  @Override
  public void unbind() {
    BaseLoginActivity target = this.target;
    // A second unbind finds the target already null and throws IllegalStateException instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so an exception below would still leave the binding
    // marked as used.
    this.target = null;

    target.btn_login = null;
    target.tv_countryCode = null;
    target.et_registerPhone = null;
    target.iv_clearNumber = null;
    target.et_password = null;
    target.tv_register = null;
    target.tv_forgetPassword = null;
    target.iv_seePassword = null;
    target.iv_loginWeixin = null;
    target.iv_loginQQ = null;
    target.iv_loginWeiBo = null;
    target.rl_countryCode = null;
    target.rl_phoneNumber = null;
    target.rl_password = null;
    target.server_choice_sp = null;
    target.tv_bottomTip = null;
    target.select_country_tv = null;
    target.select_code_msg_tv = null;
    target.checkAgree = null;
    target.loginStyle = null;
  }
}
