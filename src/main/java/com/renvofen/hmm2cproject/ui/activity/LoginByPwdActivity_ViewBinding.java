/*
 * Connects LoginByPwdActivity's @BindView fields to their views. The constructor looks up each id
 * in a source view and assigns the result to the activity field, and unbind sets the same fields
 * back to null. The one-argument form uses the activity's decor view as the source, so ids are
 * searched across the whole window.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

public class LoginByPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * released.
   */
  private LoginByPwdActivity target;

  public LoginByPwdActivity_ViewBinding(LoginByPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginByPwdActivity_ViewBinding(LoginByPwdActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.ivTopLogo = Utils.findRequiredViewAsType(source, R.id.iv_top_logo, "field 'ivTopLogo'", ImageView.class);
    target.ivLoginClose = Utils.findRequiredViewAsType(source, R.id.iv_login_close, "field 'ivLoginClose'", ImageView.class);
    target.tvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'tvLoginTitle'", TextView.class);
    target.ivLoginContentBack = Utils.findRequiredViewAsType(source, R.id.iv_login_content_back, "field 'ivLoginContentBack'", ImageView.class);
    target.etInputAccount = Utils.findRequiredViewAsType(source, R.id.et_input_account, "field 'etInputAccount'", EditText.class);
    target.etInputPwd = Utils.findRequiredViewAsType(source, R.id.et_input_pwd, "field 'etInputPwd'", EditText.class);
    target.tvLoginLabelBottom = Utils.findRequiredViewAsType(source, R.id.tv_login_label_bottom, "field 'tvLoginLabelBottom'", TextView.class);
    target.tvLoginError = Utils.findRequiredViewAsType(source, R.id.tv_login_error, "field 'tvLoginError'", TextView.class);
    target.tvLoginSubmit = Utils.findRequiredViewAsType(source, R.id.tv_login_submit, "field 'tvLoginSubmit'", TextView.class);
    target.tvLoginForget = Utils.findRequiredViewAsType(source, R.id.tv_login_forget, "field 'tvLoginForget'", TextView.class);
    target.tvLoginGoback = Utils.findRequiredViewAsType(source, R.id.tv_login_goback, "field 'tvLoginGoback'", TextView.class);
    target.ivInputDelete = Utils.findRequiredViewAsType(source, R.id.iv_input_delete, "field 'ivInputDelete'", ImageView.class);
    target.ivInputVisible = Utils.findRequiredViewAsType(source, R.id.iv_input_visible, "field 'ivInputVisible'", ImageView.class);
    target.cbLoginPrivacy = Utils.findRequiredViewAsType(source, R.id.cb_login_privacy, "field 'cbLoginPrivacy'", CheckBox.class);
    target.llLoginChooseEmail = Utils.findRequiredViewAsType(source, R.id.ll_login_choose_email, "field 'llLoginChooseEmail'", LinearLayout.class);
    target.llLoginChooseWechat = Utils.findRequiredViewAsType(source, R.id.ll_login_choose_wechat, "field 'llLoginChooseWechat'", LinearLayout.class);
  }

  /**
   * Can be called only once per binding.
   */
  @Override
  public void unbind() {
    LoginByPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second call reaches the null check and throws.
    this.target = null;

    // After these nulls, the activity keeps no references to the bound views.
    target.ivTopLogo = null;
    target.ivLoginClose = null;
    target.tvLoginTitle = null;
    target.ivLoginContentBack = null;
    target.etInputAccount = null;
    target.etInputPwd = null;
    target.tvLoginLabelBottom = null;
    target.tvLoginError = null;
    target.tvLoginSubmit = null;
    target.tvLoginForget = null;
    target.tvLoginGoback = null;
    target.ivInputDelete = null;
    target.ivInputVisible = null;
    target.cbLoginPrivacy = null;
    target.llLoginChooseEmail = null;
    target.llLoginChooseWechat = null;
  }
}
