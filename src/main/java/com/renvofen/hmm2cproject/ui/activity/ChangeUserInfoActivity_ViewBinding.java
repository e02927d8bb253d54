/*
 * Connects each @BindView field of ChangeUserInfoActivity to its view by id, and clears those
 * fields again. The constructor looks each id up under a root view, by default the activity's
 * decor view. unbind nulls the same six fields and works only once.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

public class ChangeUserInfoActivity_ViewBinding implements Unbinder {
  private ChangeUserInfoActivity target;

  public ChangeUserInfoActivity_ViewBinding(ChangeUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeUserInfoActivity_ViewBinding(ChangeUserInfoActivity target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType fail when the id is missing from the layout or
    // the view has another type.
    target.ivChangeInfoHead = Utils.findRequiredViewAsType(source, R.id.iv_change_info_head, "field 'ivChangeInfoHead'", ImageView.class);
    target.ivChangeInfoHeadLabel = Utils.findRequiredViewAsType(source, R.id.iv_change_info_head_label, "field 'ivChangeInfoHeadLabel'", TextView.class);
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.tvChangeInfoCode = Utils.findRequiredViewAsType(source, R.id.tv_change_info_code, "field 'tvChangeInfoCode'", TextView.class);
    target.etChangeInfoNick = Utils.findRequiredViewAsType(source, R.id.et_change_info_nick, "field 'etChangeInfoNick'", EditText.class);
    target.etChangeInfoIntro = Utils.findRequiredViewAsType(source, R.id.et_change_info_intro, "field 'etChangeInfoIntro'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangeUserInfoActivity target = this.target;
    // A second unbind call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChangeInfoHead = null;
    target.ivChangeInfoHeadLabel = null;
    target.line1 = null;
    target.tvChangeInfoCode = null;
    target.etChangeInfoNick = null;
    target.etChangeInfoIntro = null;
  }
}
