/*
 * Finds the fl_bind_phone FrameLayout and stores it in BindPhoneActivity.flBindPhone. unbind
 * clears that field once and throws IllegalStateException if it is called again.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // The window's decor view is the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    target.flBindPhone = Utils.findRequiredViewAsType(source, R.id.fl_bind_phone, "field 'flBindPhone'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // target doubles as the bound flag: null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBindPhone = null;
  }
}
