/*
 * Binding for AboutActivity. The constructor finds each view by id under a source view and stores
 * it in the matching field. unbind drops the reference to the activity and sets every bound field
 * back to null. No click listeners are set here; AboutActivity adds those itself.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with IllegalStateException, quoting the given field text, when
    // the id is absent or the view has another type.
    target.ivAboutLogo = Utils.findRequiredViewAsType(source, R.id.iv_about_logo, "field 'ivAboutLogo'", ImageView.class);
    target.tvAboutVersion = Utils.findRequiredViewAsType(source, R.id.tv_about_version, "field 'tvAboutVersion'", TextView.class);
    target.back1 = Utils.findRequiredViewAsType(source, R.id.back1, "field 'back1'", ImageView.class);
    target.clAboutCheckVersion = Utils.findRequiredViewAsType(source, R.id.cl_about_check_version, "field 'clAboutCheckVersion'", ConstraintLayout.class);
    target.back2 = Utils.findRequiredViewAsType(source, R.id.back2, "field 'back2'", ImageView.class);
    target.tvAbountPhone = Utils.findRequiredViewAsType(source, R.id.tv_abount_phone, "field 'tvAbountPhone'", TextView.class);
    target.clAboutPhone = Utils.findRequiredViewAsType(source, R.id.cl_about_phone, "field 'clAboutPhone'", ConstraintLayout.class);
    target.back3 = Utils.findRequiredViewAsType(source, R.id.back3, "field 'back3'", ImageView.class);
    target.tvAboutEmail = Utils.findRequiredViewAsType(source, R.id.tv_about_email, "field 'tvAboutEmail'", TextView.class);
    target.clAboutEmail = Utils.findRequiredViewAsType(source, R.id.cl_about_email, "field 'clAboutEmail'", ConstraintLayout.class);
    target.tvAboutAgreement = Utils.findRequiredViewAsType(source, R.id.tv_about_agreement, "field 'tvAboutAgreement'", TextView.class);
    target.tvAboutPolicy = Utils.findRequiredViewAsType(source, R.id.tv_about_policy, "field 'tvAboutPolicy'", TextView.class);
    target.tvAboutCopyright = Utils.findRequiredViewAsType(source, R.id.tv_about_copyright, "field 'tvAboutCopyright'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeat call hits the check above.
    this.target = null;

    // After this, any access to these fields in the activity sees null.
    target.ivAboutLogo = null;
    target.tvAboutVersion = null;
    target.back1 = null;
    target.clAboutCheckVersion = null;
    target.back2 = null;
    target.tvAbountPhone = null;
    target.clAboutPhone = null;
    target.back3 = null;
    target.tvAboutEmail = null;
    target.clAboutEmail = null;
    target.tvAboutAgreement = null;
    target.tvAboutPolicy = null;
    target.tvAboutCopyright = null;
  }
}
