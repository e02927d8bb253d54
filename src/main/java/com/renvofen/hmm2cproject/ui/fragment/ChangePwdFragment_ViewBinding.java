/*
 * Connects ChangePwdFragment's ten view fields to views in an inflated layout and later clears
 * them. The constructor looks up each id in source and fails with an exception if one is missing
 * or is not the expected widget type, so the layout must contain every listed id. unbind nulls the
 * target and every field. After that, any fragment code that touches these views sees null, as the
 * tvPwdError check in the request callback expects.
 */
package com.renvofen.hmm2cproject.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

public class ChangePwdFragment_ViewBinding implements Unbinder {
  private ChangePwdFragment target;

  public ChangePwdFragment_ViewBinding(ChangePwdFragment target, View source) {
    this.target = target;

    target.tvPwdTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_pwd_title1, "field 'tvPwdTitle1'", TextView.class);
    target.tvPwdTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_pwd_title2, "field 'tvPwdTitle2'", TextView.class);
    target.etPwdPwd1 = Utils.findRequiredViewAsType(source, R.id.et_pwd_pwd1, "field 'etPwdPwd1'", EditText.class);
    target.ivInputDelete = Utils.findRequiredViewAsType(source, R.id.iv_input_delete, "field 'ivInputDelete'", ImageView.class);
    target.ivInputVisible = Utils.findRequiredViewAsType(source, R.id.iv_input_visible, "field 'ivInputVisible'", ImageView.class);
    target.etPwdPwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd_pwd2, "field 'etPwdPwd2'", EditText.class);
    target.ivInputDelete1 = Utils.findRequiredViewAsType(source, R.id.iv_input_delete1, "field 'ivInputDelete1'", ImageView.class);
    target.ivInputVisible1 = Utils.findRequiredViewAsType(source, R.id.iv_input_visible1, "field 'ivInputVisible1'", ImageView.class);
    target.tvPwdError = Utils.findRequiredViewAsType(source, R.id.tv_pwd_error, "field 'tvPwdError'", TextView.class);
    target.tvPwdSubmit = Utils.findRequiredViewAsType(source, R.id.tv_pwd_submit, "field 'tvPwdSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePwdFragment target = this.target;
    // Throws on a second unbind, so onDestroyView must call it only once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer refers to the fragment.
    this.target = null;

    target.tvPwdTitle1 = null;
    target.tvPwdTitle2 = null;
    target.etPwdPwd1 = null;
    target.ivInputDelete = null;
    target.ivInputVisible = null;
    target.etPwdPwd2 = null;
    target.ivInputDelete1 = null;
    target.ivInputVisible1 = null;
    target.tvPwdError = null;
    target.tvPwdSubmit = null;
  }
}
