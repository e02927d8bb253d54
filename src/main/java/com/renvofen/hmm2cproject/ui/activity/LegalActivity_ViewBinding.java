/*
 * Attaches a LegalActivity's view fields to views in an inflated layout, and later detaches them.
 * The constructor looks up each view by resource id inside a source view, checks it against the
 * field's class and stores it on the activity. unbind reverses this by nulling every field. The
 * only state is the stored activity reference, so construction must come first and unbind can
 * succeed just once.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

public class LegalActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. Null means the bindings are already gone, which
   * is the condition unbind tests.
   */
  private LegalActivity target;

  /**
   * Searches the whole window decor view. The activity's content must therefore already be set, or
   * the first required lookup cannot find its id.
   */
  public LegalActivity_ViewBinding(LegalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: ButterKnife's Utils throws an IllegalStateException naming the quoted
   * field if the id is absent from source or the view has the wrong class. Assignments run in
   * order, so a failure leaves earlier fields set and later ones unset.
   */
  public LegalActivity_ViewBinding(LegalActivity target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.ivPayClose = Utils.findRequiredViewAsType(source, R.id.iv_pay_close, "field 'ivPayClose'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", LinearLayout.class);
    target.ivLegalVipType = Utils.findRequiredViewAsType(source, R.id.iv_legal_vip_type, "field 'ivLegalVipType'", ImageView.class);
    target.ivLegalHead = Utils.findRequiredViewAsType(source, R.id.iv_legal_head, "field 'ivLegalHead'", ImageView.class);
    target.tvLegalUsername = Utils.findRequiredViewAsType(source, R.id.tv_legal_username, "field 'tvLegalUsername'", TextView.class);
    target.tvLegalStudyId = Utils.findRequiredViewAsType(source, R.id.tv_legal_studyId, "field 'tvLegalStudyId'", TextView.class);
    target.clVip = Utils.findRequiredViewAsType(source, R.id.cl_vip, "field 'clVip'", ConstraintLayout.class);
    // The rlVip fields are fetched as ConstraintLayout, so the layout must use that class or a
    // subclass for these ids.
    target.rlVip1 = Utils.findRequiredViewAsType(source, R.id.rl_vip_1, "field 'rlVip1'", ConstraintLayout.class);
    target.rlVip2 = Utils.findRequiredViewAsType(source, R.id.rl_vip_2, "field 'rlVip2'", ConstraintLayout.class);
    target.rlVip3 = Utils.findRequiredViewAsType(source, R.id.rl_vip_3, "field 'rlVip3'", ConstraintLayout.class);
    target.llLegalVipTab = Utils.findRequiredViewAsType(source, R.id.ll_legal_vip_tab, "field 'llLegalVipTab'", LinearLayout.class);
    target.ivLegalVipDetail = Utils.findRequiredViewAsType(source, R.id.iv_legal_vip_detail, "field 'ivLegalVipDetail'", ImageView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.ivStatus1 = Utils.findRequiredViewAsType(source, R.id.iv_status_1, "field 'ivStatus1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.ivStatus2 = Utils.findRequiredViewAsType(source, R.id.iv_status_2, "field 'ivStatus2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
    target.ivStatus3 = Utils.findRequiredViewAsType(source, R.id.iv_status_3, "field 'ivStatus3'", ImageView.class);
    target.tvLegalSubmit = Utils.findRequiredViewAsType(source, R.id.tv_legal_submit, "field 'tvLegalSubmit'", TextView.class);
    target.tvLegalTime = Utils.findRequiredViewAsType(source, R.id.tv_legal_time, "field 'tvLegalTime'", TextView.class);
    target.tvLegalStudyDate = Utils.findRequiredViewAsType(source, R.id.tv_legal_study_date, "field 'tvLegalStudyDate'", TextView.class);
    target.clLegalXueji = Utils.findRequiredViewAsType(source, R.id.cl_legal_xueji, "field 'clLegalXueji'", ConstraintLayout.class);
    target.tvLegalStudyIdLabel = Utils.findRequiredViewAsType(source, R.id.tv_legal_studyId_label, "field 'tvLegalStudyIdLabel'", TextView.class);
    target.tvLegalStudyDateLabel = Utils.findRequiredViewAsType(source, R.id.tv_legal_study_date_label, "field 'tvLegalStudyDateLabel'", TextView.class);
    // No class argument is passed here, so any View satisfies it and no cast check is made.
    target.viewNameLine = Utils.findRequiredView(source, R.id.view_name_line, "field 'viewNameLine'");
    target.sr = Utils.findRequiredViewAsType(source, R.id.sr, "field 'sr'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    // Copies the reference before clearing the field, so the nulling below still has an activity
    // to write to.
    LegalActivity target = this.target;
    // A second call finds the field null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's hold on the view tree. Code that touches
    // these fields after unbind sees null.
    target.titleText = null;
    target.ivPayClose = null;
    target.titleBar = null;
    target.topBar = null;
    target.ivLegalVipType = null;
    target.ivLegalHead = null;
    target.tvLegalUsername = null;
    target.tvLegalStudyId = null;
    target.clVip = null;
    target.rlVip1 = null;
    target.rlVip2 = null;
    target.rlVip3 = null;
    target.llLegalVipTab = null;
    target.ivLegalVipDetail = null;
    target.iv1 = null;
    target.ivStatus1 = null;
    target.iv2 = null;
    target.ivStatus2 = null;
    target.iv3 = null;
    target.ivStatus3 = null;
    target.tvLegalSubmit = null;
    target.tvLegalTime = null;
    target.tvLegalStudyDate = null;
    target.clLegalXueji = null;
    target.tvLegalStudyIdLabel = null;
    target.tvLegalStudyDateLabel = null;
    target.viewNameLine = null;
    target.sr = null;
  }
}
