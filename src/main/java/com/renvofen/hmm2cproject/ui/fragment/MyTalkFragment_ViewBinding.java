/*
 * Sets the fragment's rvMyTalk from the inflated root view and sets it back to null on unbind. A
 * second unbind throws because the first one clears target.
 */
package com.renvofen.hmm2cproject.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

public class MyTalkFragment_ViewBinding implements Unbinder {
  private MyTalkFragment target;

  public MyTalkFragment_ViewBinding(MyTalkFragment target, View source) {
    this.target = target;

    // If the view is missing or is not a RecyclerView, ButterKnife throws with the quoted field
    // name in the message.
    target.rvMyTalk = Utils.findRequiredViewAsType(source, R.id.rv_my_talk, "field 'rvMyTalk'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyTalkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyTalk = null;
  }
}
