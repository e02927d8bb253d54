/*
 * Binds TestActivity's jzVideo to R.id.jz_video, looked up in a given root view or by default the
 * window's decor view; unbind clears the field. An instance unbinds once, because target is nulled
 * and a second call throws IllegalStateException.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.ui.video.HmmVideoPlayer;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  public TestActivity_ViewBinding(TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    // The quoted field name is only used in the error raised when the view is missing or is not a
    // HmmVideoPlayer.
    target.jzVideo = Utils.findRequiredViewAsType(source, R.id.jz_video, "field 'jzVideo'", HmmVideoPlayer.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jzVideo = null;
  }
}
