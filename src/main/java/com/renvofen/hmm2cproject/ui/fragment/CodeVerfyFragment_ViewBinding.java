/*
 * Links CodeVerfyFragment's four TextView fields and its VerificationCodeInput to views in the
 * inflated layout, and later clears them. The constructor fails if any id is missing or the view
 * has another type. unbind nulls each field and may run only once.
 */
package com.renvofen.hmm2cproject.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.ui.view.VerificationCodeInput;

public class CodeVerfyFragment_ViewBinding implements Unbinder {
  private CodeVerfyFragment target;

  public CodeVerfyFragment_ViewBinding(CodeVerfyFragment target, View source) {
    this.target = target;

    target.tvVerfyCodeLabel = Utils.findRequiredViewAsType(source, R.id.tv_verfy_code_label, "field 'tvVerfyCodeLabel'", TextView.class);
    target.tvVerfyCodeLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_verfy_code_label2, "field 'tvVerfyCodeLabel2'", TextView.class);
    target.tvVerfyCodePhone = Utils.findRequiredViewAsType(source, R.id.tv_verfy_code_phone, "field 'tvVerfyCodePhone'", TextView.class);
    // The code input is looked up with its own view type, so the layout must declare a
    // VerificationCodeInput under this id.
    target.etVerfyCode = Utils.findRequiredViewAsType(source, R.id.et_verfy_code, "field 'etVerfyCode'", VerificationCodeInput.class);
    target.tvVerfyCodeCountdown = Utils.findRequiredViewAsType(source, R.id.tv_verfy_code_countdown, "field 'tvVerfyCodeCountdown'", TextView.class);
  }

  @Override
  public void unbind() {
    CodeVerfyFragment target = this.target;
    // The target is cleared on the first call, so a repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVerfyCodeLabel = null;
    target.tvVerfyCodeLabel2 = null;
    target.tvVerfyCodePhone = null;
    target.etVerfyCode = null;
    target.tvVerfyCodeCountdown = null;
  }
}
