/*
 * Connects BindEmailFragment's four view fields to views in an inflated layout and later clears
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

public class BindEmailFragment_ViewBinding implements Unbinder {
  private BindEmailFragment target;

  public BindEmailFragment_ViewBinding(BindEmailFragment target, View source) {
    this.target = target;

    target.tvBindEmailLabel = Utils.findRequiredViewAsType(source, R.id.tv_bind_email_label, "field 'tvBindEmailLabel'", TextView.class);
    target.tvBindEmailLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_bind_email_label2, "field 'tvBindEmailLabel2'", TextView.class);
    target.etBindEmail = Utils.findRequiredViewAsType(source, R.id.et_bind_email, "field 'etBindEmail'", EditText.class);
    target.tvBindEmailSubmit = Utils.findRequiredViewAsType(source, R.id.tv_bind_email_submit, "field 'tvBindEmailSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    BindEmailFragment target = this.target;
    // A second unbind call throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBindEmailLabel = null;
    target.tvBindEmailLabel2 = null;
    target.etBindEmail = null;
    target.tvBindEmailSubmit = null;
  }
}
