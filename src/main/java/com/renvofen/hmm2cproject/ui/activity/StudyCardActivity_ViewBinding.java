/*
 * Looks up and releases the ten views that StudyCardActivity declares with @BindView: five title
 * views, the top bar, the banner, the label and the link row. Each field is filled through
 * Utils.findRequiredViewAsType by id and expected class, with a field description for its error
 * message.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;
import com.zhpan.bannerview.BannerViewPager;

public class StudyCardActivity_ViewBinding implements Unbinder {
    private StudyCardActivity target;

    /**
     * Passes the window's decor view as the source, so every bound id must exist somewhere in the
     * activity's window.
     */
    public StudyCardActivity_ViewBinding(StudyCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StudyCardActivity_ViewBinding(StudyCardActivity target, View source) {
        this.target = target;

        target.titleLeftIco = Utils.findRequiredViewAsType(source, R.id.title_leftIco, "field 'titleLeftIco'", ImageView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.titleRightIco = Utils.findRequiredViewAsType(source, R.id.title_rightIco, "field 'titleRightIco'", ImageView.class);
        target.titleRightText = Utils.findRequiredViewAsType(source, R.id.title_rightText, "field 'titleRightText'", TextView.class);
        target.titleLeftText = Utils.findRequiredViewAsType(source, R.id.title_leftText, "field 'titleLeftText'", TextView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", LinearLayout.class);
        target.bannerStudyCard = Utils.findRequiredViewAsType(source, R.id.banner_study_card, "field 'bannerStudyCard'", BannerViewPager.class);
        target.tvStudyCardLabel = Utils.findRequiredViewAsType(source, R.id.tv_study_card_label, "field 'tvStudyCardLabel'", TextView.class);
        target.rlStudyCardGo = Utils.findRequiredViewAsType(source, R.id.rl_study_card_go, "field 'rlStudyCardGo'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        StudyCardActivity target = this.target;
        // A null target means unbind has already run. Nulling the reference before the fields
        // makes a repeated call throw instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound in the constructor is reset here, so none of them points at the old
        // views after unbinding.
        target.titleLeftIco = null;
        target.titleText = null;
        target.titleRightIco = null;
        target.titleRightText = null;
        target.titleLeftText = null;
        target.titleBar = null;
        target.topBar = null;
        target.bannerStudyCard = null;
        target.tvStudyCardLabel = null;
        target.rlStudyCardGo = null;
    }
}
