/*
 * Fills SplashActivity's five view fields from a view tree and clears them again. The one-argument
 * constructor searches the activity window's decor view. Each field is looked up through
 * Utils.findRequiredViewAsType by id and expected class, with a field description for its error
 * message. unbind drops the activity reference before nulling the fields, so a second call throws
 * IllegalStateException.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.renvofen.hmm2cproject.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.spMain = Utils.findRequiredViewAsType(source, R.id.sp_main, "field 'spMain'", RelativeLayout.class);
        target.spBn = Utils.findRequiredViewAsType(source, R.id.sp_bn, "field 'spBn'", BGABanner.class);
        target.ivSkip = Utils.findRequiredViewAsType(source, R.id.iv_skip, "field 'ivSkip'", ImageView.class);
        target.tvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tvGo'", TextView.class);
        target.llPoint = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'llPoint'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spMain = null;
        target.spBn = null;
        target.ivSkip = null;
        target.tvGo = null;
        target.llPoint = null;
    }
}
