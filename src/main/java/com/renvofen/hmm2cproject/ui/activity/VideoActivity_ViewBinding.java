/*
 * Binds VideoActivity's wv to R.id.webview, looked up in a given root view or by default the
 * window's decor view; unbind clears it. An instance unbinds once, because a second call finds
 * target null and throws IllegalStateException.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.ui.view.MWebView;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  public VideoActivity_ViewBinding(VideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    // The quoted field name is only used in the error raised when the view is missing or is not an
    // MWebView.
    target.wv = Utils.findRequiredViewAsType(source, R.id.webview, "field 'wv'", MWebView.class);
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv = null;
  }
}
