/*
 * Looks up each annotated view of SetPwdFragment in the inflated root and assigns it to the
 * matching field. unbind sets every field back to null so the fragment holds no views after its
 * view is destroyed.
 */
package com.renvofen.hmm2cproject.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

public class SetPwdFragment_ViewBinding implements Unbinder {
  private SetPwdFragment target;

  /**
   * Each lookup throws at bind time if its id is missing, so the layout must contain all twelve
   * views.
   */
  public SetPwdFragment_ViewBinding(SetPwdFragment target, View source) {
    this.target = target;

    target.tvPwdTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_pwd_title1, "field 'tvPwdTitle1'", TextView.class);
    target.tvPwdTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_pwd_title2, "field 'tvPwdTitle2'", TextView.class);
    target.ivPwdDelete = Utils.findRequiredViewAsType(source, R.id.iv_pwd_delete, "field 'ivPwdDelete'", ImageView.class);
    target.ivPwdVisible = Utils.findRequiredViewAsType(source, R.id.iv_pwd_visible, "field 'ivPwdVisible'", ImageView.class);
    target.etPwdContent = Utils.findRequiredViewAsType(source, R.id.et_pwd_content, "field 'etPwdContent'", EditText.class);
    // viewLine and viewLine2 are plain View fields, so the untyped lookup is used and no cast is
    // needed.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.ivRepwdDelete = Utils.findRequiredViewAsType(source, R.id.iv_repwd_delete, "field 'ivRepwdDelete'", ImageView.class);
    target.ivRepwdVisible = Utils.findRequiredViewAsType(source, R.id.iv_repwd_visible, "field 'ivRepwdVisible'", ImageView.class);
    target.etPwdRecontent = Utils.findRequiredViewAsType(source, R.id.et_pwd_recontent, "field 'etPwdRecontent'", EditText.class);
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");
    target.tvPwdSubmit = Utils.findRequiredViewAsType(source, R.id.tv_pwd_submit, "field 'tvPwdSubmit'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields, so a second unbind call hits the null check and throws
    // instead of running twice.
    SetPwdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view tree.
    target.tvPwdTitle1 = null;
    target.tvPwdTitle2 = null;
    target.ivPwdDelete = null;
    target.ivPwdVisible = null;
    target.etPwdContent = null;
    target.viewLine = null;
    target.ivRepwdDelete = null;
    target.ivRepwdVisible = null;
    target.etPwdRecontent = null;
    target.viewLine2 = null;
    target.tvPwdSubmit = null;
    target.tvError = null;
  }
}
