/*
 * Wires InviteCodeActivity's view fields to views from its layout, and clears them again. The
 * constructor looks up each ID under a source view, casts the result to the field's type and
 * assigns it to the target. unbind sets the same fields back to null and can succeed only once per
 * binding.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

public class InviteCodeActivity_ViewBinding implements Unbinder {
  private InviteCodeActivity target;

  public InviteCodeActivity_ViewBinding(InviteCodeActivity target) {
    // Uses the window's decor view as the source, so the IDs are looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public InviteCodeActivity_ViewBinding(InviteCodeActivity target, View source) {
    this.target = target;

    // Each view must exist with the stated class; the quoted field description names the field in
    // the error raised when it does not.
    target.titleLeftIco = Utils.findRequiredViewAsType(source, R.id.title_leftIco, "field 'titleLeftIco'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.titleRightIco = Utils.findRequiredViewAsType(source, R.id.title_rightIco, "field 'titleRightIco'", ImageView.class);
    target.titleRightText = Utils.findRequiredViewAsType(source, R.id.title_rightText, "field 'titleRightText'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", LinearLayout.class);
    target.tvInviteTitle = Utils.findRequiredViewAsType(source, R.id.tv_invite_title, "field 'tvInviteTitle'", TextView.class);
    target.tvInviteTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_invite_title_2, "field 'tvInviteTitle2'", TextView.class);
    target.etInviteContent = Utils.findRequiredViewAsType(source, R.id.et_invite_content, "field 'etInviteContent'", EditText.class);
    target.tvInviteTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_invite_title_3, "field 'tvInviteTitle3'", TextView.class);
    target.tvInviteSubmit = Utils.findRequiredViewAsType(source, R.id.tv_invite_submit, "field 'tvInviteSubmit'", TextView.class);
    target.tvInviteTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_invite_title_4, "field 'tvInviteTitle4'", TextView.class);
    target.tvInviteTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_invite_title_5, "field 'tvInviteTitle5'", TextView.class);
    target.tvInviteErrorMessage = Utils.findRequiredViewAsType(source, R.id.tv_invite_error_message, "field 'tvInviteErrorMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    InviteCodeActivity target = this.target;
    // A second call throws. The target reference is cleared before the fields, so the binding no
    // longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.titleLeftIco = null;
    target.titleText = null;
    target.titleRightIco = null;
    target.titleRightText = null;
    target.titleBar = null;
    target.topBar = null;
    target.tvInviteTitle = null;
    target.tvInviteTitle2 = null;
    target.etInviteContent = null;
    target.tvInviteTitle3 = null;
    target.tvInviteSubmit = null;
    target.tvInviteTitle4 = null;
    target.tvInviteTitle5 = null;
    target.tvInviteErrorMessage = null;
  }
}
