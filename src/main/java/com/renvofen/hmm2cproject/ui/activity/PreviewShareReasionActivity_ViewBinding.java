/*
 * Butter Knife view binding for PreviewShareReasionActivity: it binds the card container and the
 * three action buttons, all typed as LinearLayout, and unbind clears them again. The container
 * must be bound before the activity's initViews adds the card to it.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

public class PreviewShareReasionActivity_ViewBinding implements Unbinder {
  private PreviewShareReasionActivity target;

  @UiThread
  public PreviewShareReasionActivity_ViewBinding(PreviewShareReasionActivity target) {
    // Uses the decor view as the root, so the content view has to be set first or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewShareReasionActivity_ViewBinding(PreviewShareReasionActivity target, View source) {
    this.target = target;

    target.llSharePreviewContent = Utils.findRequiredViewAsType(source, R.id.ll_share_preview_content, "field 'llSharePreviewContent'", LinearLayout.class);
    target.ivSharePersionVx = Utils.findRequiredViewAsType(source, R.id.iv_share_persion_vx, "field 'ivSharePersionVx'", LinearLayout.class);
    target.ivSharePersionFriend = Utils.findRequiredViewAsType(source, R.id.iv_share_persion_friend, "field 'ivSharePersionFriend'", LinearLayout.class);
    target.ivShareSave = Utils.findRequiredViewAsType(source, R.id.iv_share_save, "field 'ivShareSave'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewShareReasionActivity target = this.target;
    // Binding can be cleared only once; a repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSharePreviewContent = null;
    target.ivSharePersionVx = null;
    target.ivSharePersionFriend = null;
    target.ivShareSave = null;
  }
}
