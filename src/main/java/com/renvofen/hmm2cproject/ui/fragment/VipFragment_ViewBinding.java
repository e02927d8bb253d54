/*
 * Connects VipFragment's @BindView fields to the views in an inflated layout, in the form
 * ButterKnife generates. The constructor looks up each id under the source view and assigns it to
 * the matching field on the target fragment. unbind later releases both the fragment reference and
 * every field.
 */
package com.renvofen.hmm2cproject.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

public class VipFragment_ViewBinding implements Unbinder {
  private VipFragment target;

  /**
   * Utils.findRequiredViewAsType throws if an id is missing or its view is not of the given class.
   * The quoted field name appears in that error message.
   */
  public VipFragment_ViewBinding(VipFragment target, View source) {
    this.target = target;

    target.ivLegalVipType = Utils.findRequiredViewAsType(source, R.id.iv_legal_vip_type, "field 'ivLegalVipType'", ImageView.class);
    target.ivLegalHead = Utils.findRequiredViewAsType(source, R.id.iv_legal_head, "field 'ivLegalHead'", ImageView.class);
    target.tvLegalUsername = Utils.findRequiredViewAsType(source, R.id.tv_legal_username, "field 'tvLegalUsername'", TextView.class);
    target.tvLegalStudyId = Utils.findRequiredViewAsType(source, R.id.tv_legal_studyId, "field 'tvLegalStudyId'", TextView.class);
    target.clVip = Utils.findRequiredViewAsType(source, R.id.cl_vip, "field 'clVip'", ConstraintLayout.class);
    target.tvLegalStudyIdLabel = Utils.findRequiredViewAsType(source, R.id.tv_legal_studyId_label, "field 'tvLegalStudyIdLabel'", TextView.class);
    target.tvLegalStudyDate = Utils.findRequiredViewAsType(source, R.id.tv_legal_study_date, "field 'tvLegalStudyDate'", TextView.class);
    target.tvVipMyStatus = Utils.findRequiredViewAsType(source, R.id.tv_vip_my_status, "field 'tvVipMyStatus'", TextView.class);
    target.tvVipBottomSubmit = Utils.findRequiredViewAsType(source, R.id.tv_vip_bottom_submit, "field 'tvVipBottomSubmit'", AppCompatButton.class);
    target.tvVipBottomLabel = Utils.findRequiredViewAsType(source, R.id.tv_vip_bottom_label, "field 'tvVipBottomLabel'", TextView.class);
    target.clLegalXueji = Utils.findRequiredViewAsType(source, R.id.cl_legal_xueji, "field 'clLegalXueji'", ConstraintLayout.class);
    target.tvLegalStudyDateLabel = Utils.findRequiredViewAsType(source, R.id.tv_legal_study_date_label, "field 'tvLegalStudyDateLabel'", TextView.class);
    target.ivLegalVipDetail = Utils.findRequiredViewAsType(source, R.id.iv_legal_vip_detail, "field 'ivLegalVipDetail'", ImageView.class);
  }

  @Override
  public void unbind() {
    VipFragment target = this.target;
    // A second unbind on the same instance fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so no later call can reach the fragment
    // through this binding.
    this.target = null;

    // Each field goes back to null so the fragment no longer holds views from the destroyed
    // layout; code that reads them afterwards gets null.
    target.ivLegalVipType = null;
    target.ivLegalHead = null;
    target.tvLegalUsername = null;
    target.tvLegalStudyId = null;
    target.clVip = null;
    target.tvLegalStudyIdLabel = null;
    target.tvLegalStudyDate = null;
    target.tvVipMyStatus = null;
    target.tvVipBottomSubmit = null;
    target.tvVipBottomLabel = null;
    target.clLegalXueji = null;
    target.tvLegalStudyDateLabel = null;
    target.ivLegalVipDetail = null;
  }
}
