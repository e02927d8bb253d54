/*
 * Finds views under a source view and stores them in the fields of a WechatBindActivity, then
 * clears those fields again. The one-argument constructor passes the activity window's decor view
 * to the two-argument constructor, which fills every field with a typed, required lookup. unbind
 * must be called at most once after construction; it nulls the same fields so the activity no
 * longer holds its views.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

public class WechatBindActivity_ViewBinding implements Unbinder {
    private WechatBindActivity target;

    /**
     * Searching from the decor view reaches every id in the activity's content tree, so the layout
     * must already be set before this runs.
     */
    public WechatBindActivity_ViewBinding(WechatBindActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WechatBindActivity_ViewBinding(WechatBindActivity target, View source) {
        this.target = target;

        // Each lookup pairs a layout id with a description naming the field, which the library
        // uses in its error when the view is absent or of another type; the class argument must
        // match the view declared in the layout.
        target.titleLeftIco = Utils.findRequiredViewAsType(source, R.id.title_leftIco, "field 'titleLeftIco'", ImageView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.titleRightIco = Utils.findRequiredViewAsType(source, R.id.title_rightIco, "field 'titleRightIco'", ImageView.class);
        target.titleRightText = Utils.findRequiredViewAsType(source, R.id.title_rightText, "field 'titleRightText'", TextView.class);
        target.titleLeftText = Utils.findRequiredViewAsType(source, R.id.title_leftText, "field 'titleLeftText'", TextView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", LinearLayout.class);
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
        target.subLabel = Utils.findRequiredViewAsType(source, R.id.sub_label, "field 'subLabel'", TextView.class);
        target.etInputAccount = Utils.findRequiredViewAsType(source, R.id.et_input_account, "field 'etInputAccount'", EditText.class);
        target.tvTvInputSendcode = Utils.findRequiredViewAsType(source, R.id.tv_tv_input_sendcode, "field 'tvTvInputSendcode'", TextView.class);
        target.etInputCode = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'etInputCode'", EditText.class);
        target.contain = Utils.findRequiredViewAsType(source, R.id.contain, "field 'contain'", ConstraintLayout.class);
        target.tvBindSubmit = Utils.findRequiredViewAsType(source, R.id.tv_bind_submit, "field 'tvBindSubmit'", TextView.class);
    }

    @Override
    public void unbind() {
        WechatBindActivity target = this.target;
        // A null target marks bindings that are already cleared, so a second unbind throws rather
        // than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields also drops this binding's own reference to the
        // activity.
        this.target = null;

        target.titleLeftIco = null;
        target.titleText = null;
        target.titleRightIco = null;
        target.titleRightText = null;
        target.titleLeftText = null;
        target.titleBar = null;
        target.topBar = null;
        target.logo = null;
        target.label = null;
        target.subLabel = null;
        target.etInputAccount = null;
        target.tvTvInputSendcode = null;
        target.etInputCode = null;
        target.contain = null;
        target.tvBindSubmit = null;
    }
}
