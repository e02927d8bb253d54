/*
 * Binds eight views of MyReflectionActivity from a source view onto the activity's fields, and
 * later clears them. The one-argument constructor uses the window's decor view as the source. Each
 * lookup goes by resource id and names the field, so a missing or wrongly typed view fails with a
 * message naming that field. unbind releases every field once and forgets the target.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

public class MyReflectionActivity_ViewBinding implements Unbinder {
  private MyReflectionActivity target;

  public MyReflectionActivity_ViewBinding(MyReflectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyReflectionActivity_ViewBinding(MyReflectionActivity target, View source) {
    this.target = target;

    target.titleLeftIco = Utils.findRequiredViewAsType(source, R.id.title_leftIco, "field 'titleLeftIco'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.titleRightIco = Utils.findRequiredViewAsType(source, R.id.title_rightIco, "field 'titleRightIco'", ImageView.class);
    target.titleRightText = Utils.findRequiredViewAsType(source, R.id.title_rightText, "field 'titleRightText'", TextView.class);
    target.titleLeftText = Utils.findRequiredViewAsType(source, R.id.title_leftText, "field 'titleLeftText'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", LinearLayout.class);
    target.rvMyReflection = Utils.findRequiredViewAsType(source, R.id.rv_my_reflection, "field 'rvMyReflection'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is set to null first, so a second unbind call
    // throws IllegalStateException instead of clearing an activity that is already released.
    MyReflectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftIco = null;
    target.titleText = null;
    target.titleRightIco = null;
    target.titleRightText = null;
    target.titleLeftText = null;
    target.titleBar = null;
    target.topBar = null;
    target.rvMyReflection = null;
  }
}
