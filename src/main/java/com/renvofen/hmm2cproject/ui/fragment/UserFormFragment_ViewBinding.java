/*
 * Finds the four annotated views of UserFormFragment in the inflated root and assigns them to its
 * fields, throwing if any id is missing. unbind sets them back to null and can run only once.
 */
package com.renvofen.hmm2cproject.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

public class UserFormFragment_ViewBinding implements Unbinder {
  private UserFormFragment target;

  public UserFormFragment_ViewBinding(UserFormFragment target, View source) {
    this.target = target;

    target.tvFormTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_form_title1, "field 'tvFormTitle1'", TextView.class);
    target.tvFormTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_form_title2, "field 'tvFormTitle2'", TextView.class);
    target.rvFormContent = Utils.findRequiredViewAsType(source, R.id.rv_form_content, "field 'rvFormContent'", RecyclerView.class);
    target.tvForSubmit = Utils.findRequiredViewAsType(source, R.id.tv_for_submit, "field 'tvForSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    UserFormFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields releases the fragment's hold on the destroyed layout.
    target.tvFormTitle1 = null;
    target.tvFormTitle2 = null;
    target.rvFormContent = null;
    target.tvForSubmit = null;
  }
}
