/*
 * Links ChangeVerfyFragment's five TextView fields to views in the inflated layout, and later
 * clears them. The constructor looks up each id in source, failing if a view is missing or has
 * another type. unbind nulls the same fields and drops the fragment reference.
 */
package com.renvofen.hmm2cproject.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

public class ChangeVerfyFragment_ViewBinding implements Unbinder {
  private ChangeVerfyFragment target;

  public ChangeVerfyFragment_ViewBinding(ChangeVerfyFragment target, View source) {
    this.target = target;

    target.tvChangeVerfyTitle = Utils.findRequiredViewAsType(source, R.id.tv_change_verfy_title, "field 'tvChangeVerfyTitle'", TextView.class);
    target.tvChangeVerfyContent = Utils.findRequiredViewAsType(source, R.id.tv_change_verfy_content, "field 'tvChangeVerfyContent'", TextView.class);
    target.tvChangeVerfySubmit = Utils.findRequiredViewAsType(source, R.id.tv_change_verfy_submit, "field 'tvChangeVerfySubmit'", TextView.class);
    target.tvChangeVerfySubmitPhone = Utils.findRequiredViewAsType(source, R.id.tv_change_verfy_submit_phone, "field 'tvChangeVerfySubmitPhone'", TextView.class);
    target.tvChangeVerfySubmitEmail = Utils.findRequiredViewAsType(source, R.id.tv_change_verfy_submit_email, "field 'tvChangeVerfySubmitEmail'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeVerfyFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChangeVerfyTitle = null;
    target.tvChangeVerfyContent = null;
    target.tvChangeVerfySubmit = null;
    target.tvChangeVerfySubmitPhone = null;
    target.tvChangeVerfySubmitEmail = null;
  }
}
