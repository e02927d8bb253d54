/*
 * Connects ShareReasionActivity's eight view fields to its layout by resource id and clears them
 * on unbind. The one-argument constructor searches the activity's decor view, and each lookup
 * checks the view's type against the field. This is the path taken when ButterKnife binds the
 * activity.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.ui.view.NiceImageView;

public class ShareReasionActivity_ViewBinding implements Unbinder {
  private ShareReasionActivity target;

  public ShareReasionActivity_ViewBinding(ShareReasionActivity target) {
    // The decor view covers the whole activity window, so views in the scrolling content and the
    // title bar are all reachable.
    this(target, target.getWindow().getDecorView());
  }

  public ShareReasionActivity_ViewBinding(ShareReasionActivity target, View source) {
    this.target = target;

    // A required lookup throws an IllegalStateException naming the field when the id is missing
    // or, as for this NiceImageView, the view has a different class.
    target.ivResourcesImg = Utils.findRequiredViewAsType(source, R.id.iv_resources_img, "field 'ivResourcesImg'", NiceImageView.class);
    target.etShareReasionEdit = Utils.findRequiredViewAsType(source, R.id.et_share_reasion_edit, "field 'etShareReasionEdit'", EditText.class);
    target.tvShareReasionCount = Utils.findRequiredViewAsType(source, R.id.tv_share_reasion_count, "field 'tvShareReasionCount'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.tvShareReasionCommit = Utils.findRequiredViewAsType(source, R.id.tv_share_reasion_commit, "field 'tvShareReasionCommit'", TextView.class);
    target.tvResourcesOriginName = Utils.findRequiredViewAsType(source, R.id.tv_resources_origin_name, "field 'tvResourcesOriginName'", TextView.class);
    target.tvResourcesName = Utils.findRequiredViewAsType(source, R.id.tv_resources_name, "field 'tvResourcesName'", TextView.class);
    target.tvResourcesType = Utils.findRequiredViewAsType(source, R.id.tv_resources_type, "field 'tvResourcesType'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareReasionActivity target = this.target;
    // The first unbind clears target, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, including the EditText that
    // holds the reason.
    target.ivResourcesImg = null;
    target.etShareReasionEdit = null;
    target.tvShareReasionCount = null;
    target.nestedScrollView = null;
    target.tvShareReasionCommit = null;
    target.tvResourcesOriginName = null;
    target.tvResourcesName = null;
    target.tvResourcesType = null;
  }
}
