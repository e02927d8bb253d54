/*
 * Connects MyAhaActivity's annotated view fields to views under a root and later clears them
 * again. The one-argument constructor takes the activity's window decor view as the root and hands
 * over to the two-argument one. That constructor looks up each id through
 * Utils.findRequiredViewAsType, so a missing or wrongly typed view fails at binding time with the
 * field name in the message. unbind drops its stored target before nulling the fields, so it works
 * once and a second call throws.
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

public class MyAhaActivity_ViewBinding implements Unbinder {
    private MyAhaActivity target;

    public MyAhaActivity_ViewBinding(MyAhaActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyAhaActivity_ViewBinding(MyAhaActivity target, View source) {
        this.target = target;

        target.titleLeftIco = Utils.findRequiredViewAsType(source, R.id.title_leftIco, "field 'titleLeftIco'", ImageView.class);
        target.indicatorMyAha = Utils.findRequiredViewAsType(source, R.id.indicator_my_aha, "field 'indicatorMyAha'", MagicIndicator.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", LinearLayout.class);
        target.frMyAha = Utils.findRequiredViewAsType(source, R.id.fr_my_aha, "field 'frMyAha'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MyAhaActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLeftIco = null;
        target.indicatorMyAha = null;
        target.titleBar = null;
        target.topBar = null;
        target.frMyAha = null;
    }
}
