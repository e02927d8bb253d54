/*
 * Connects MyCommentActivity's five annotated view fields to views under a root and clears them
 * later. The one-argument constructor uses the window decor view as the root. Each lookup goes
 * through Utils.findRequiredViewAsType, so a missing or wrongly typed view throws at binding time
 * and names the field. unbind nulls its stored target first, so it runs once and a second call
 * throws IllegalStateException.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyCommentActivity_ViewBinding implements Unbinder {
    private MyCommentActivity target;

    public MyCommentActivity_ViewBinding(MyCommentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyCommentActivity_ViewBinding(MyCommentActivity target, View source) {
        this.target = target;

        target.titleLeftIco = Utils.findRequiredViewAsType(source, R.id.title_leftIco, "field 'titleLeftIco'", ImageView.class);
        target.indicatorMyComment = Utils.findRequiredViewAsType(source, R.id.indicator_my_comment, "field 'indicatorMyComment'", MagicIndicator.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", LinearLayout.class);
        target.frMyComment = Utils.findRequiredViewAsType(source, R.id.fr_my_comment, "field 'frMyComment'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MyCommentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLeftIco = null;
        target.indicatorMyComment = null;
        target.titleBar = null;
        target.topBar = null;
        target.frMyComment = null;
    }
}
