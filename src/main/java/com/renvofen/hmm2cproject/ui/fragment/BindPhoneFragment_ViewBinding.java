/*
 * Connects BindPhoneFragment's four view fields to views in an inflated layout and later clears
 * them. The constructor looks up each id in source and fails with an exception if a view is
 * missing or is not the expected widget type. unbind nulls the fields and the target, so the
 * fragment holds no views after its view is gone.
 */
package com.renvofen.hmm2cproject.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

public class BindPhoneFragment_ViewBinding implements Unbinder {
  private BindPhoneFragment target;

  public BindPhoneFragment_ViewBinding(BindPhoneFragment target, View source) {
    this.target = target;

    target.tvBindPhoneLabel = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone_label, "field 'tvBindPhoneLabel'", TextView.class);
    target.tvBindPhoneLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone_label2, "field 'tvBindPhoneLabel2'", TextView.class);
    target.etBindPhone = Utils.findRequiredViewAsType(source, R.id.et_bind_phone, "field 'etBindPhone'", EditText.class);
    target.tvBindPhoneSubmit = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone_submit, "field 'tvBindPhoneSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    BindPhoneFragment target = this.target;
    // A second unbind call throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBindPhoneLabel = null;
    target.tvBindPhoneLabel2 = null;
    target.etBindPhone = null;
    target.tvBindPhoneSubmit = null;
  }
}
