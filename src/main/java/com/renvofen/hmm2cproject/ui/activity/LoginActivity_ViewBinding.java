/*
 * Binds a LoginActivity's input, tab, checkbox and container fields to views found by id in a
 * source view, and clears them again on unbind. Construction must precede unbind: the constructor
 * stores the activity in the single field that unbind later reads and nulls. A second unbind
 * therefore throws.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renvofen.hmm2cproject.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private LoginActivity target;

  /**
   * Uses the activity window's decor view as the search root. Calling this before the content view
   * exists makes the required lookups fail.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each view is found under source by id and checked against the given class. A missing id or
   * mismatched class throws an IllegalStateException that quotes the field name, so no field is
   * left null on success.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.ivLoginClose = Utils.findRequiredViewAsType(source, R.id.iv_login_close, "field 'ivLoginClose'", ImageView.class);
    target.tvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'tvLoginTitle'", TextView.class);
    target.tvLoginLabelBottom = Utils.findRequiredViewAsType(source, R.id.tv_login_label_bottom, "field 'tvLoginLabelBottom'", TextView.class);
    target.tvLoginLabelBottom2 = Utils.findRequiredViewAsType(source, R.id.tv_login_label_bottom_2, "field 'tvLoginLabelBottom2'", TextView.class);
    // TabLayout comes from the Material components library, so the layout must declare this id
    // with that widget or a subclass.
    target.loginTab = Utils.findRequiredViewAsType(source, R.id.login_tab, "field 'loginTab'", TabLayout.class);
    // The EditText class check means these ids must be text inputs in the layout, not plain
    // TextViews.
    target.etInputAccount = Utils.findRequiredViewAsType(source, R.id.et_input_account, "field 'etInputAccount'", EditText.class);
    target.tvTvInputSendcode = Utils.findRequiredViewAsType(source, R.id.tv_tv_input_sendcode, "field 'tvTvInputSendcode'", TextView.class);
    target.etInputCode = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'etInputCode'", EditText.class);
    target.tvLoginError = Utils.findRequiredViewAsType(source, R.id.tv_login_error, "field 'tvLoginError'", TextView.class);
    target.tvLoginSubmit = Utils.findRequiredViewAsType(source, R.id.tv_login_submit, "field 'tvLoginSubmit'", TextView.class);
    target.tvLoginGotoAccount = Utils.findRequiredViewAsType(source, R.id.tv_login_goto_account, "field 'tvLoginGotoAccount'", TextView.class);
    target.contain = Utils.findRequiredViewAsType(source, R.id.contain, "field 'contain'", ConstraintLayout.class);
    // Both privacy checkboxes must exist as CheckBox views, since each lookup is required.
    target.cbLoginPrivacy = Utils.findRequiredViewAsType(source, R.id.cb_login_privacy, "field 'cbLoginPrivacy'", CheckBox.class);
    target.cbLoginPrivacy2 = Utils.findRequiredViewAsType(source, R.id.cb_login_privacy_2, "field 'cbLoginPrivacy2'", CheckBox.class);
    target.llLoginChooseWechat = Utils.findRequiredViewAsType(source, R.id.ll_login_choose_wechat, "field 'llLoginChooseWechat'", LinearLayout.class);
    target.llLoginChooseEmail = Utils.findRequiredViewAsType(source, R.id.ll_login_choose_email, "field 'llLoginChooseEmail'", LinearLayout.class);
    target.clQuickLogin = Utils.findRequiredViewAsType(source, R.id.cl_quick_login, "field 'clQuickLogin'", ConstraintLayout.class);
    target.clPhoneEmail = Utils.findRequiredViewAsType(source, R.id.cl_phone_emain, "field 'clPhoneEmail'", ConstraintLayout.class);
    target.tvLoginPhoneHint = Utils.findRequiredViewAsType(source, R.id.tv_login_phone_hint, "field 'tvLoginPhoneHint'", TextView.class);
    target.tvLoginExchangePhone = Utils.findRequiredViewAsType(source, R.id.tv_login_exchange_phone, "field 'tvLoginExchangePhone'", TextView.class);
    target.tvLoginGoToQuick = Utils.findRequiredViewAsType(source, R.id.tv_login_goto_quick, "field 'tvLoginGoToQuick'", TextView.class);
    target.tvLoginGotoAccount2 = Utils.findRequiredViewAsType(source, R.id.tv_login_go_to_account2, "field 'tvLoginGotoAccount2'", TextView.class);
    target.tvLoginQuickLogin = Utils.findRequiredViewAsType(source, R.id.tv_login_quick_login, "field 'tvLoginQuickLogin'", TextView.class);
    target.rlLoginPhoneHint = Utils.findRequiredViewAsType(source, R.id.rl_login_phone_hint, "field 'rlLoginPhoneHint'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against double unbind; by this point the field has already been cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding forgets the activity even though the resets
    // follow.
    this.target = null;

    // Resetting every field removes the activity's references to views that may outlive it.
    // Reading any of them after this returns null.
    target.ivLoginClose = null;
    target.tvLoginTitle = null;
    target.tvLoginLabelBottom = null;
    target.tvLoginLabelBottom2 = null;
    target.loginTab = null;
    target.etInputAccount = null;
    target.tvTvInputSendcode = null;
    target.etInputCode = null;
    target.tvLoginError = null;
    target.tvLoginSubmit = null;
    target.tvLoginGotoAccount = null;
    target.contain = null;
    target.cbLoginPrivacy = null;
    target.cbLoginPrivacy2 = null;
    target.llLoginChooseWechat = null;
    target.llLoginChooseEmail = null;
    target.clQuickLogin = null;
    target.clPhoneEmail = null;
    target.tvLoginPhoneHint = null;
    target.tvLoginExchangePhone = null;
    target.tvLoginGoToQuick = null;
    target.tvLoginGotoAccount2 = null;
    target.tvLoginQuickLogin = null;
    target.rlLoginPhoneHint = null;
  }
}
