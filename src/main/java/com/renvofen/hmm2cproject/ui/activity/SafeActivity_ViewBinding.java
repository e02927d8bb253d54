/*
 * Connects SafeActivity's nine view fields to the views in its layout. The constructor looks up
 * each view by resource id and casts it to the field's type, and unbind sets all nine back to
 * null. ButterKnife.bind(this) in SafeActivity.onCreate reaches this class through the
 * one-argument constructor, which passes the activity's decor view as the root to search.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

public class SafeActivity_ViewBinding implements Unbinder {
  private SafeActivity target;

  public SafeActivity_ViewBinding(SafeActivity target) {
    // Using the decor view as the root means every view in the activity's content can be found by
    // id.
    this(target, target.getWindow().getDecorView());
  }

  public SafeActivity_ViewBinding(SafeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has another type. The layout and these field types must therefore stay
    // in step.
    target.tvSafePassword = Utils.findRequiredViewAsType(source, R.id.tv_safe_password, "field 'tvSafePassword'", TextView.class);
    target.back1 = Utils.findRequiredViewAsType(source, R.id.back1, "field 'back1'", ImageView.class);
    target.clSafeChangePwd = Utils.findRequiredViewAsType(source, R.id.cl_safe_change_pwd, "field 'clSafeChangePwd'", ConstraintLayout.class);
    target.tvSafePhone = Utils.findRequiredViewAsType(source, R.id.tv_safe_phone, "field 'tvSafePhone'", TextView.class);
    target.back2 = Utils.findRequiredViewAsType(source, R.id.back2, "field 'back2'", ImageView.class);
    target.clSafeChangePhone = Utils.findRequiredViewAsType(source, R.id.cl_safe_change_phone, "field 'clSafeChangePhone'", ConstraintLayout.class);
    target.tvSafeEmail = Utils.findRequiredViewAsType(source, R.id.tv_safe_email, "field 'tvSafeEmail'", TextView.class);
    target.back3 = Utils.findRequiredViewAsType(source, R.id.back3, "field 'back3'", ImageView.class);
    target.clSafeChangeEmail = Utils.findRequiredViewAsType(source, R.id.cl_safe_change_email, "field 'clSafeChangeEmail'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    SafeActivity target = this.target;
    // The target is cleared on the first call, so a second unbind fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSafePassword = null;
    target.back1 = null;
    target.clSafeChangePwd = null;
    target.tvSafePhone = null;
    target.back2 = null;
    target.clSafeChangePhone = null;
    target.tvSafeEmail = null;
    target.back3 = null;
    target.clSafeChangeEmail = null;
  }
}
