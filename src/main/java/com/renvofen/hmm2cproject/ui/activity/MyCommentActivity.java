/*
 * Shows the user's discussions and questions under a two-tab strip, swapping a single
 * MyTalkFragment in a FrameLayout instead of using a pager. initViews sets a transparent status
 * bar, builds a MagicIndicator navigator from titles and shows the first tab's content. Tab taps
 * update the indicator by hand and then replace the fragment through changeFragment. initDatas and
 * initListeners do nothing here.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.ui.fragment.MyTalkFragment;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class MyCommentActivity extends BaseActivity {
    @BindView(R.id.title_leftIco)
    ImageView titleLeftIco;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.top_bar)
    LinearLayout topBar;
    @BindView(R.id.indicator_my_comment)
    MagicIndicator indicatorMyComment;
    @BindView(R.id.fr_my_comment)
    FrameLayout frMyComment;

    /**
     * getCount returns this length, so each label added here adds a tab, and changeFragment would
     * map any index other than 0 to type 1.
     */
    private String[] titles = {"我的讨论", "我的提问"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_comment;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.top_bar);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With adjust mode off, tabs keep their natural text widths instead of being stretched to
        // share the strip.
        commonNavigator.setAdjustMode(false);
        commonNavigator.getRootView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#FF333333"));
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setText(titles[i]);
                simplePagerTitleView.setTextSize(14);
                // No ViewPager is bound, so nothing else drives the indicator. onPageSelected
                // switches the highlighted colour, and onPageScrolled(i, 0, 0) puts the underline
                // fully on tab i with no partial offset. The fragment is replaced after that, and
                // tapping the tab already selected still builds a fresh fragment.
                simplePagerTitleView.setOnClickListener(v -> {
                    indicatorMyComment.onPageSelected(i);
                    indicatorMyComment.onPageScrolled(i, 0, 0);
                    changeFragment(i);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.BLACK);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(DisplayUtils.dp2px(context,4));
                indicator.setYOffset(3);
                return indicator;
            }
        });
        indicatorMyComment.setNavigator(commonNavigator);
        // Loads tab 0's content when the screen opens, before any tap.
        changeFragment(0);
    }

    // Tab 0 shows type 2, tab 1 shows type 1
    private void changeFragment(int type) {
        // replace removes whatever fragment sits in fr_my_comment and adds the new one, so only
        // one tab's fragment exists at a time. commitAllowingStateLoss lets the commit go ahead
        // even after the activity state has been saved instead of throwing, and the change may
        // then be lost if that state is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fr_my_comment, MyTalkFragment.newInstance(type == 0 ? 2 : 1))
                .commitAllowingStateLoss();
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @BindView fields from this activity's views.
        ButterKnife.bind(this);
    }


}
