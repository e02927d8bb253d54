/*
 * Finds seven views by id in the activity's decor view and assigns them to ChangePwdActivity's
 * fields: the title icons and texts, the title bar, the top bar and the fragment container.
 * findRequiredViewAsType throws an exception naming the field when an id is missing or the view
 * has a different type. unbind sets all seven fields to null and drops the target, so a second
 * unbind throws IllegalStateException.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    // The decor view is the search root, so setContentView must run first, as
    // BaseActivity.onCreate does before it binds.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePwdActivity_ViewBinding(ChangePwdActivity target, View source) {
    this.target = target;

    target.titleLeftIco = Utils.findRequiredViewAsType(source, R.id.title_leftIco, "field 'titleLeftIco'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.titleRightIco = Utils.findRequiredViewAsType(source, R.id.title_rightIco, "field 'titleRightIco'", ImageView.class);
    target.titleRightText = Utils.findRequiredViewAsType(source, R.id.title_rightText, "field 'titleRightText'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", LinearLayout.class);
    target.flChangePwd = Utils.findRequiredViewAsType(source, R.id.fl_change_pwd, "field 'flChangePwd'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ChangePwdActivity target = this.target;
    // A null target means unbind already ran, so the second call fails here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftIco = null;
    target.titleText = null;
    target.titleRightIco = null;
    target.titleRightText = null;
    target.titleBar = null;
    target.topBar = null;
    target.flChangePwd = null;
  }
}
