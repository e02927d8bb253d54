/*
 * Connects the nine annotated view fields of MyCollectActivity to views under a root and clears
 * them again. Passing only the activity makes its window decor view the root. The two-argument
 * constructor then looks up each id through Utils.findRequiredViewAsType, which fails with the
 * field name in the message if the view is missing or of the wrong type. So the layout must
 * contain every one of these ids, including the title text, the right icon and the title texts.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyCollectActivity_ViewBinding implements Unbinder {
    private MyCollectActivity target;

    public MyCollectActivity_ViewBinding(MyCollectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyCollectActivity_ViewBinding(MyCollectActivity target, View source) {
        // The target is kept so that unbind can later clear the same activity's fields.
        this.target = target;

        target.titleLeftIco = Utils.findRequiredViewAsType(source, R.id.title_leftIco, "field 'titleLeftIco'", ImageView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.titleRightIco = Utils.findRequiredViewAsType(source, R.id.title_rightIco, "field 'titleRightIco'", ImageView.class);
        target.titleRightText = Utils.findRequiredViewAsType(source, R.id.title_rightText, "field 'titleRightText'", TextView.class);
        target.titleLeftText = Utils.findRequiredViewAsType(source, R.id.title_leftText, "field 'titleLeftText'", TextView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", LinearLayout.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
        target.vpMyCollect = Utils.findRequiredViewAsType(source, R.id.vp_my_collect, "field 'vpMyCollect'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // unbind copies target and then nulls it before clearing the fields, so it works only
        // once: a second call finds null and throws IllegalStateException without touching the
        // activity again.
        MyCollectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLeftIco = null;
        target.titleText = null;
        target.titleRightIco = null;
        target.titleRightText = null;
        target.titleLeftText = null;
        target.titleBar = null;
        target.topBar = null;
        target.magicIndicator = null;
        target.vpMyCollect = null;
    }
}
