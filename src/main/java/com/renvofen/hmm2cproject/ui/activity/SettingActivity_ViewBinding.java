/*
 * Connects SettingActivity's seventeen view fields to the views in its layout, then releases them.
 * The constructor looks up each field by resource id and casts it to the declared type, covering
 * the rows, back arrows, header image, logout text and the title bar views. unbind nulls every
 * field. SettingActivity.onCreate calls ButterKnife.bind(this), which arrives through the
 * one-argument constructor with the decor view as the search root.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.ui.view.NiceImageView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view is the search root, so views anywhere in the activity's content, title bar
    // included, can be found.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // The header must be a NiceImageView; a plain ImageView under this id would make the cast
    // check throw.
    target.ivSettingHead = Utils.findRequiredViewAsType(source, R.id.iv_setting_head, "field 'ivSettingHead'", NiceImageView.class);
    // Each lookup throws an IllegalStateException naming the field if the id is absent or the type
    // differs, so removing a view from the layout needs the field and this line removed too.
    target.back1 = Utils.findRequiredViewAsType(source, R.id.back1, "field 'back1'", ImageView.class);
    target.clSettingSelf = Utils.findRequiredViewAsType(source, R.id.cl_setting_self, "field 'clSettingSelf'", ConstraintLayout.class);
    target.back2 = Utils.findRequiredViewAsType(source, R.id.back2, "field 'back2'", ImageView.class);
    target.clSettingSafe = Utils.findRequiredViewAsType(source, R.id.cl_setting_safe, "field 'clSettingSafe'", ConstraintLayout.class);
    target.back3 = Utils.findRequiredViewAsType(source, R.id.back3, "field 'back3'", ImageView.class);
    target.clSettingInvite = Utils.findRequiredViewAsType(source, R.id.cl_setting_invite, "field 'clSettingInvite'", ConstraintLayout.class);
    target.back4 = Utils.findRequiredViewAsType(source, R.id.back4, "field 'back4'", ImageView.class);
    target.clSettingAbout = Utils.findRequiredViewAsType(source, R.id.cl_setting_about, "field 'clSettingAbout'", ConstraintLayout.class);
    // These six title bar ids are required as well, so the settings layout must contain the shared
    // title bar; they are bound even though SettingActivity only reaches the bar through
    // TitleBuilder.
    target.titleLeftIco = Utils.findRequiredViewAsType(source, R.id.title_leftIco, "field 'titleLeftIco'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.titleRightIco = Utils.findRequiredViewAsType(source, R.id.title_rightIco, "field 'titleRightIco'", ImageView.class);
    target.titleRightText = Utils.findRequiredViewAsType(source, R.id.title_rightText, "field 'titleRightText'", TextView.class);
    target.titleLeftText = Utils.findRequiredViewAsType(source, R.id.title_leftText, "field 'titleLeftText'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", LinearLayout.class);
    target.tvSettingLogout = Utils.findRequiredViewAsType(source, R.id.tv_setting_logout, "field 'tvSettingLogout'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // The first unbind clears the target, so a repeated call fails here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity holds no references to its views.
    target.ivSettingHead = null;
    target.back1 = null;
    target.clSettingSelf = null;
    target.back2 = null;
    target.clSettingSafe = null;
    target.back3 = null;
    target.clSettingInvite = null;
    target.back4 = null;
    target.clSettingAbout = null;
    target.titleLeftIco = null;
    target.titleText = null;
    target.titleRightIco = null;
    target.titleRightText = null;
    target.titleLeftText = null;
    target.titleBar = null;
    target.topBar = null;
    target.tvSettingLogout = null;
  }
}
