/*
 * Binds MyAhaFragment's rvMyTalk field to the RecyclerView found by id under the root view, and
 * clears it on unbind. unbind drops the target first, so a second call throws
 * IllegalStateException.
 */
package com.renvofen.hmm2cproject.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

public class MyAhaFragment_ViewBinding implements Unbinder {
    private MyAhaFragment target;

    @UiThread
    public MyAhaFragment_ViewBinding(MyAhaFragment target, View source) {
        this.target = target;

        target.rvMyTalk = Utils.findRequiredViewAsType(source, R.id.rv_my_talk, "field 'rvMyTalk'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyAhaFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMyTalk = null;
    }
}
